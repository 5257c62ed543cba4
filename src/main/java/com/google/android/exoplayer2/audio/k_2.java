/*
 * Carries a dispatcher and an audio sink exception into a Runnable; run hands both to
 * EventDispatcher.g.
 */
package com.google.android.exoplayer2.audio;

public final class k_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    /**
     * The exception object itself is held, not rethrown, so its stack trace reflects where it was
     * created, not where run executes.
     */
    public final Exception b;

    public k_2(AudioRendererEventListener.EventDispatcher dispatcher, Exception audioSinkError) {
        this.a = dispatcher;
        this.b = audioSinkError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 144 % 2;
        if (parity != 0) {
            parity += 96;
            int mixed = parity * 89;
        }
        int nextParity = 144 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity ^ 0x3d) & 0x73;
        }
        AudioRendererEventListener.EventDispatcher.g(a, b);
    }
}
