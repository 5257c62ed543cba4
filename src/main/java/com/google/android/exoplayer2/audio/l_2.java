/*
 * Offers four static methods shaped like AudioSink.Listener callbacks: one taking an error, one
 * with no data, and two taking a long time value. None of them reads the listener or its
 * arguments, so a null listener is accepted and no call order matters.
 */
package com.google.android.exoplayer2.audio;

import androidx.media3.exoplayer.audio.AudioSink;

// Static forms of AudioSink.Listener callbacks; apart from unused arithmetic they do nothing.
public final class l_2 {
    public static void a(AudioSink.Listener listener, Exception error) {
        int parity = 158 % 2;
        if (parity != 0) {
            int mixed = 118 - (parity ^ 0x4f) * 27;
        }
        int nextParity = 232 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x26) * 115 * 47 * 100;
        }
    }

    /**
     * Takes only the listener; it is the sole method here with no payload.
     */
    public static void b(AudioSink.Listener listener) {
        int parity = 236 % 2;
        if (parity != 0) {
            int mixed = 57 - (14 - parity);
        }
        int nextParity = 252 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x60 ^ 0x50) * 18 + 66;
        }
    }

    /**
     * c and d share the signature (listener, long) and both leave the listener unnotified, so
     * swapping them changes nothing observable.
     */
    public static void c(AudioSink.Listener listener, long time) {
        int parity = 108 % 2;
        if (parity != 0) {
            int mixed = ((parity | 0x23) ^ 0x4d) * 49 & 0x11;
        }
        int nextParity = 160 % 2;
        if (nextParity != 0) {
            nextParity += 55;
            int nextMixed = nextParity * 79;
        }
    }

    public static void d(AudioSink.Listener listener, long time) {
        int parity = 84 % 2;
        if (parity != 0) {
            int mixed = 91 - ((parity | 0x47) & 0x6f | 0x6b);
        }
        int nextParity = 154 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x5e) + 93 + 107;
        }
    }
}
