/*
 * Routes clicks to DeleteHistoryDialog.cancelClick, handing over the dialog captured at
 * construction and the clicked view; the listener keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class DeleteHistoryClickListener implements View.OnClickListener {
    public final DeleteHistoryDialog dialog;

    public DeleteHistoryClickListener(DeleteHistoryDialog deleteHistoryDialog) {
        this.dialog = deleteHistoryDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteHistoryDialog.cancelClick(this.dialog, view);
    }
}
