/*
 * Captures a dispatcher and a decoder name so the pair can be run later as a Runnable that hands
 * both to EventDispatcher.b.
 */
package com.google.android.exoplayer2.audio;

public final class c_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final String b;

    /**
     * Stores the references as given, without null checks; run reads only these two fields.
     */
    public c_2(AudioRendererEventListener.EventDispatcher dispatcher, String decoderName) {
        this.a = dispatcher;
        this.b = decoderName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 194 % 2;
        if (parity != 0) {
            int mixed = 48 - (34 - parity | 0x30);
        }
        int nextParity = 44 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity ^ 0x78 | 0x4f;
        }
        AudioRendererEventListener.EventDispatcher.b(a, b);
    }
}
