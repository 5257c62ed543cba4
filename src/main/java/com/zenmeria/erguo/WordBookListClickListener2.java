/*
 * Sends each click to the static WordBookListActivity.startVipPayment with the captured activity,
 * the captured dialog and the clicked view.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.view.View;

public final class WordBookListClickListener2 implements View.OnClickListener {
    public final WordBookListActivity activity;
    /**
     * Bound at construction, so every click hands startVipPayment the same dialog.
     */
    public final Dialog dialog;

    public WordBookListClickListener2(WordBookListActivity wordBookListActivity, Dialog dialog) {
        this.activity = wordBookListActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WordBookListActivity.startVipPayment(this.activity, this.dialog, view);
    }
}
