/*
 * Holds ten static methods whose parameters follow AudioRendererEventListener callbacks: decoder
 * name and timings, decoder counters, format, position, sink error, buffer sizes and the
 * skip-silence flag. Nine of them leave the listener untouched; f is the one path that reaches it,
 * passing the new input format to the listener's single-argument format callback. No state is
 * shared between the methods, so no call order is required.
 */
package com.google.android.exoplayer2.audio;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

// Static forms of the AudioRendererEventListener callbacks; only f forwards to the listener.
public final class b_2 {
    /**
     * Takes the decoder name with its two millisecond values; nothing is dereferenced, so null
     * arguments are accepted.
     */
    public static void a(AudioRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        int parity = 98 % 2;
        if (parity != 0) {
            int mixed = parity * 103 ^ 0x2a | 0x3c | 0x3f;
        }
        int nextParity = 34 % 2;
        if (nextParity != 0) {
            nextParity += 46;
            int nextMixed = (nextParity | 0x37) ^ 0x42 ^ 0x74;
        }
    }

    public static void b(AudioRendererEventListener listener, String decoderName) {
        int parity = 90 % 2;
        if (parity != 0) {
            parity += 76;
            int mixed = (parity + 86) * 26 & 0x5f;
        }
        int nextParity = 200 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity ^ 0x11) * 26 ^ 0x1b;
        }
    }

    /**
     * c and d have identical signatures and the same outcome; neither reads the counters object,
     * so callers may pass either without side effects.
     */
    public static void c(AudioRendererEventListener listener, DecoderCounters counters) {
        int parity = 64 % 2;
        if (parity != 0) {
            int mixed = 80 - parity * 32 ^ 0x68;
        }
        int nextParity = 130 % 2;
        if (nextParity != 0) {
            int nextMixed = ((nextParity & 0x1f) * 90 | 0x6e) ^ 0x5b;
        }
    }

    public static void d(AudioRendererEventListener listener, DecoderCounters counters) {
        int parity = 82 % 2;
        if (parity != 0) {
            int mixed = parity * 112 ^ 0x25 | 0x51;
        }
        int nextParity = 54 % 2;
        if (nextParity != 0) {
            int nextMixed = ((nextParity ^ 2) + 66) * 39;
        }
    }

    /**
     * Marked deprecated and takes only the format; unlike f it does not reach the listener, so
     * code that needs the listener notified must call f.
     */
    @Deprecated
    public static void e(AudioRendererEventListener listener, Format format) {
        int parity = 12 % 2;
        if (parity != 0) {
            int mixed = parity * 64 ^ 0x26;
        }
        int nextParity = 22 % 2;
        if (nextParity != 0) {
            int nextMixed = (((nextParity | 0x71) ^ 0x21) & 0x4c) + 98;
        }
    }

    /**
     * Forwards only the format: the reuse evaluation is dropped, so it may be null and the
     * listener never sees it. A null listener throws NullPointerException at the call below, the
     * only dereference in this class.
     */
    public static void f(AudioRendererEventListener listener, Format format,
            @Nullable DecoderReuseEvaluation evaluation) {
        int parity = 150 % 2;
        if (parity != 0) {
            int mixed = parity & 0x54 | 0x22;
        }
        int nextParity = 2 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity * 62 ^ 0x46 ^ 0x70 | 0x73;
        }
        listener.onAudioInputFormatChanged(format);
    }

    public static void g(AudioRendererEventListener listener, long positionMs) {
        int parity = 82 % 2;
        if (parity != 0) {
            int mixed = 27 - parity * 2;
        }
        int nextParity = 34 % 2;
        if (nextParity != 0) {
            int nextMixed = 75 - (nextParity | 0x77);
        }
    }

    /**
     * Accepts the sink error without rethrowing or logging it, so the exception goes no further
     * from here.
     */
    public static void h(AudioRendererEventListener listener, Exception audioSinkError) {
        int parity = 222 % 2;
        if (parity != 0) {
            int mixed = (6 - (parity & 0x1f)) * 73;
        }
        int nextParity = 186 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x10) + 1 | 0x49;
        }
    }

    /**
     * Receives the buffer size, its duration in milliseconds and the time since the last feed;
     * none of them is range-checked.
     */
    public static void i(AudioRendererEventListener listener, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        int parity = 42 % 2;
        if (parity != 0) {
            parity += 57;
            int mixed = parity * 69;
        }
        int nextParity = 72 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity ^ 0x5e ^ 0x62 ^ 4 ^ 0xd;
        }
    }

    public static void j(AudioRendererEventListener listener, boolean skipSilenceEnabled) {
        int parity = 138 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x38) + 84 & 0x1b;
        }
        int nextParity = 58 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x63) + 84;
        }
    }
}
