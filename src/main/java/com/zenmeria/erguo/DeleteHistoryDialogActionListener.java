/*
 * Click listener bound to one DeleteHistoryDialog; each click passes that dialog and the clicked
 * view to the static DeleteHistoryDialog.confirmClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class DeleteHistoryDialogActionListener implements View.OnClickListener {
    public final DeleteHistoryDialog dialog;

    public DeleteHistoryDialogActionListener(DeleteHistoryDialog deleteHistoryDialog) {
        this.dialog = deleteHistoryDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = 162 % 2;
        if (i != 0) {
            int i1 = (91 - (i & 0x60 | 0x38)) * 29;
        }
        int i1 = 68 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x41) * 41;
        }
        // The dialog goes first because confirmClick is static and takes the instance explicitly.
        DeleteHistoryDialog.confirmClick(this.dialog, v);
    }
}
