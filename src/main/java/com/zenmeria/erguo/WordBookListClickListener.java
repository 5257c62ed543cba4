/*
 * Holds only a Dialog, not an activity; each click passes that dialog and the clicked view to the
 * static WordBookListActivity.dismissDialog.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.view.View;

public final /* synthetic */ class WordBookListClickListener implements View.OnClickListener {
    public final /* synthetic */ Dialog dialog;

    public /* synthetic */ WordBookListClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WordBookListActivity.dismissDialog(this.dialog, view);
    }
}
