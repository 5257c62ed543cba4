/*
 * Relays each click to the static DeleteHistoryDialog.dismissClick, handing it the dialog captured
 * when the listener was built and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class DeleteHistoryDialogClickListener2 implements View.OnClickListener {
    /**
     * Final, so the listener keeps pointing at this dialog for as long as it is registered.
     */
    public final DeleteHistoryDialog dialog;

    public DeleteHistoryDialogClickListener2(DeleteHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 244 % 2;
        if (parity != 0) {
            int mixed = 118 - ((parity ^ 0x28) & 0x18) | 0x34;
        }
        int nextParity = 156 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity ^ 0x6d) + 6 | 0x2e;
        }
        DeleteHistoryDialog.dismissClick(dialog, view);
    }
}
