/*
 * Click listener that forwards its stored WordBookListActivity and the clicked view to the static
 * WordBookListActivity.toggleEditMode.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBookListClickListener4 implements View.OnClickListener {
    /**
     * Set once in the constructor; the activity instance toggleEditMode receives first.
     */
    public final WordBookListActivity activity;

    public WordBookListClickListener4(WordBookListActivity wordBookListActivity) {
        this.activity = wordBookListActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 4 % 2;
        if (i != 0) {
            int i1 = ((i | 0x4c) & 0xa) * 83 * 20;
        }
        int i1 = 132 % 2;
        if (i1 != 0) {
            int i2 = 28 - (i1 ^ 0x33);
        }
        WordBookListActivity.toggleEditMode(this.activity, v);
    }
}
