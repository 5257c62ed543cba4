/*
 * Holds a dispatcher, a decoder name and two millisecond values as final fields and, when run,
 * hands them to EventDispatcher.i in the same order they were passed to the constructor.
 */
package com.google.android.exoplayer2.audio;

public final class f_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final String b;
    /**
     * c holds initializedTimestampMs and d holds initializationDurationMs; the letters alone do
     * not tell them apart.
     */
    public final long c;
    public final long d;

    public f_2(AudioRendererEventListener.EventDispatcher dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.a = dispatcher;
        this.b = decoderName;
        this.c = initializedTimestampMs;
        this.d = initializationDurationMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 84 % 2;
        if (parity != 0) {
            parity += 65;
            int mixed = 98 - (parity | 0x4a | 0x6b);
        }
        int nextParity = 210 % 2;
        if (nextParity != 0) {
            nextParity += 28;
            int nextMixed = (nextParity & 0x17) + 81 | 0x17;
        }
        AudioRendererEventListener.EventDispatcher.i(a, b, c, d);
    }
}
