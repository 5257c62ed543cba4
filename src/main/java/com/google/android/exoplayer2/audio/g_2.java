/*
 * Wraps a dispatcher and a position in milliseconds in a Runnable whose run passes both to
 * EventDispatcher.a.
 */
package com.google.android.exoplayer2.audio;

public final class g_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final long b;

    public g_2(AudioRendererEventListener.EventDispatcher dispatcher, long positionMs) {
        this.a = dispatcher;
        // A primitive long, so the position is fixed at construction even if run executes much
        // later.
        this.b = positionMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 110 % 2;
        if (parity != 0) {
            int mixed = 13 - ((101 - parity) * 69 + 107);
        }
        int nextParity = 228 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity ^ 0x27 ^ 0x58;
        }
        AudioRendererEventListener.EventDispatcher.a(a, b);
    }
}
