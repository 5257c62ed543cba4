/*
 * A dialog button listener that, on each press, passes the position captured at construction, the
 * dialog and the which-button code to WordListActivity.deleteSelectedWords.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class WordListDialogClickListener implements DialogInterface.OnClickListener {
    public final WordListActivity activity;
    public final int position;

    public WordListDialogClickListener(WordListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WordListActivity.deleteSelectedWords(activity, position, dialog, which);
    }
}
