/*
 * Runnable that captures a WoListFragment, a Context, a string and a position, then passes them in
 * that order to the static WoListFragment.loadUserStats when run.
 */
package com.zenmeria.erguo;

import android.content.Context;

public final class WoListRunnable2 implements Runnable {
    public final WoListFragment fragment;
    public final Context context;
    public final String text;
    public final int position;

    /**
     * The token parameter is stored in the field named text.
     */
    public WoListRunnable2(WoListFragment fragment, Context context, String token, int position) {
        this.fragment = fragment;
        this.context = context;
        this.text = token;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = 236 % 2;
        if (i != 0) {
            int i1 = i * 66 | 0x3c;
        }
        int i1 = 216 % 2;
        if (i1 != 0) {
            int i2 = 71 - (i1 & 0x6a);
        }
        WoListFragment.loadUserStats(this.fragment, this.context, this.text, this.position);
    }
}
