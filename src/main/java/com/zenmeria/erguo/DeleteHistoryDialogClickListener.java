/*
 * Stateless click listener: it keeps no dialog reference and passes only the clicked view to the
 * static DeleteHistoryDialog.consumeClick, so one instance can be shared across views.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class DeleteHistoryDialogClickListener implements View.OnClickListener {
    public DeleteHistoryDialogClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = 146 % 2;
        if (i != 0) {
            int i1 = 73 - ((i | 0x5d) + 109 & 0x6a);
        }
        int i1 = 94 % 2;
        if (i1 != 0) {
            int i2 = i1 * 32 + 51;
        }
        DeleteHistoryDialog.consumeClick(v);
    }
}
