/*
 * Forwards a dialog click to WordDetailActivity.onDeleteConfirmed with the activity, the dialog
 * and which. The value which is the dialog's button constant or the clicked item's position.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class WordDetailDialogClickListener implements DialogInterface.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailDialogClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WordDetailActivity.onDeleteConfirmed(activity, dialog, which);
    }
}
