/*
 * Packages a dispatcher with a buffer size and two millisecond values into a Runnable; running it
 * passes all four, in constructor order, to EventDispatcher.e.
 */
package com.google.android.exoplayer2.audio;

public final class d_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final int b;
    public final long c;
    public final long d;

    /**
     * Values are stored unchanged; a caller swapping bufferSizeMs and elapsedSinceLastFeedMs gets
     * no error, since both are long.
     */
    public d_2(AudioRendererEventListener.EventDispatcher dispatcher, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.a = dispatcher;
        this.b = bufferSize;
        this.c = bufferSizeMs;
        d = elapsedSinceLastFeedMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 78 % 2;
        if (parity != 0) {
            parity += 120;
            int mixed = parity * 81 & 0x61;
        }
        int nextParity = 246 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity | 0x50 | 0x5d;
        }
        AudioRendererEventListener.EventDispatcher.e(a, b, c, d);
    }
}
