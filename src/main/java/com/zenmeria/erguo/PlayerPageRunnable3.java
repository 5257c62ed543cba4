/*
 * Runnable that, when run, calls PlayerPageFragment.logLookup with a fragment and a String both
 * fixed at construction, so the call can be posted or scheduled and happen later.
 */
package com.zenmeria.erguo;

public final class PlayerPageRunnable3 implements Runnable {
    public final PlayerPageFragment fragment;
    public final String value;

    public PlayerPageRunnable3(PlayerPageFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = 166 % 2;
        if (i != 0) {
            int i2 = (i * 66 | 0x1e) & 0x19;
        }
        int i3 = 114 % 2;
        if (i3 != 0) {
            i3 += 18;
            int i4 = 103 - (25 - i3) * 88;
        }
        PlayerPageFragment.logLookup(fragment, value);
    }
}
