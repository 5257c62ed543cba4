/*
 * Click listener that captures a WordStudyNewActivity, an AlertDialog and a Runnable, then passes
 * them with the clicked view to the static WordStudyNewActivity.onDialogConfirm.
 */
package com.zenmeria.erguo;

import android.app.AlertDialog;
import android.view.View;

public final class WordStudyNewDialogClickListener implements View.OnClickListener {
    public final WordStudyNewActivity activity;
    /**
     * Platform android.app.AlertDialog, not the AndroidX one; passed through unchanged.
     */
    public final AlertDialog dialog;
    /**
     * Stored as given and handed to onDialogConfirm; this listener never runs it itself.
     */
    public final Runnable onConfirm;

    public WordStudyNewDialogClickListener(WordStudyNewActivity wordStudyNewActivity, AlertDialog alertDialog, Runnable onConfirm) {
        this.activity = wordStudyNewActivity;
        this.dialog = alertDialog;
        this.onConfirm = onConfirm;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 24 % 2;
        if (i != 0) {
            int i1 = i ^ 0x65 ^ 0x4f;
        }
        int i1 = 50 % 2;
        if (i1 != 0) {
            int i2 = (91 - i1 | 0x35) + 68;
        }
        WordStudyNewActivity.onDialogConfirm(this.activity, this.dialog, this.onConfirm, view);
    }
}
