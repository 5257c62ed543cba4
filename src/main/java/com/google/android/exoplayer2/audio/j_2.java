/*
 * Bundles a dispatcher, a Format and a DecoderReuseEvaluation into a Runnable; run forwards all
 * three to EventDispatcher.c.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public final class j_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final Format b;
    /**
     * Stored as given with no null check and passed on by run, whereas b_2.f discards its
     * evaluation argument.
     */
    public final DecoderReuseEvaluation c;

    public j_2(AudioRendererEventListener.EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
        this.a = dispatcher;
        this.b = format;
        this.c = evaluation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 36 % 2;
        if (parity != 0) {
            int mixed = 11 - ((parity ^ 0x70 | 0x37) + 84);
        }
        int nextParity = 218 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x69) ^ 0x44;
        }
        // Argument order matters: the format comes before the evaluation in the call to c.
        AudioRendererEventListener.EventDispatcher.c(a, b, c);
    }
}
