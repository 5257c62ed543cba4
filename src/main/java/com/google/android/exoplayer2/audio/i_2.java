/*
 * Same shape as h_2, but its run routes the dispatcher and counters to EventDispatcher.h, so
 * choosing between the two classes selects which dispatcher method receives the counters.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class i_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final DecoderCounters b;

    public i_2(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters) {
        this.a = dispatcher;
        // Stored without a null check.
        this.b = counters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 196 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x55) ^ 0x56;
        }
        int nextParity = 252 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity * 5 & 0x73) + 67;
        }
        AudioRendererEventListener.EventDispatcher.h(a, b);
    }
}
