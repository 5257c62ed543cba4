/*
 * Defers delivery of a skip-silence flag: the constructor fixes the dispatcher and flag, and run
 * passes them to EventDispatcher.f.
 */
package com.google.android.exoplayer2.audio;

public final class e_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final boolean b;

    public e_2(AudioRendererEventListener.EventDispatcher dispatcher, boolean skipSilenceEnabled) {
        this.a = dispatcher;
        this.b = skipSilenceEnabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 138 % 2;
        if (parity != 0) {
            int mixed = 115 - (39 - parity) & 0x6a;
        }
        int nextParity = 54 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity & 6 ^ 0x1f;
        }
        // The flag is a primitive captured at construction, so later changes by the caller do not
        // affect what is delivered.
        AudioRendererEventListener.EventDispatcher.f(a, b);
    }
}
