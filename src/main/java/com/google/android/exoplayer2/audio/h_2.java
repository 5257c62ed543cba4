/*
 * Captures a dispatcher and a DecoderCounters reference, and run hands them to EventDispatcher.d;
 * i_2 has the same fields but calls h instead.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class h_2 implements Runnable {
    public final AudioRendererEventListener.EventDispatcher a;
    public final DecoderCounters b;

    public h_2(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters) {
        this.a = dispatcher;
        // Only the reference is stored, so counter changes made after construction are visible
        // when run executes.
        this.b = counters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int parity = 148 % 2;
        if (parity != 0) {
            parity += 47;
            int mixed = (parity ^ 0x53) & 0x12 | 7;
        }
        int nextParity = 228 % 2;
        if (nextParity != 0) {
            int nextMixed = 83 - (15 - nextParity & 0xc);
        }
        AudioRendererEventListener.EventDispatcher.d(a, b);
    }
}
