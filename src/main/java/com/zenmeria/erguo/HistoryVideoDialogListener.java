/*
 * Handles a dialog button press by passing the captured activity, the dialog and which to
 * HistoryVideoActivity.onHistoryDialogClick. For standard buttons which is BUTTON_POSITIVE,
 * BUTTON_NEGATIVE or BUTTON_NEUTRAL; for list items it is the item position.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final /* synthetic */ class HistoryVideoDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ HistoryVideoActivity activity;

    public /* synthetic */ HistoryVideoDialogListener(HistoryVideoActivity historyVideoActivity) {
        this.activity = historyVideoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HistoryVideoActivity.onHistoryDialogClick(this.activity, dialogInterface, which);
    }
}
