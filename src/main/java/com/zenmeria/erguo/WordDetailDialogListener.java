/*
 * Forwards a dialog button click to the static WordDetailActivity.handleDialogClick for the stored
 * activity.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class WordDetailDialogListener implements DialogInterface.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailDialogListener(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and which pass through unchanged; which is the Android button constant or
        // item index the dialog reports.
        WordDetailActivity.handleDialogClick(this.activity, dialogInterface, which);
    }
}
