/*
 * Forwards every dialog button press to WordDetailActivity.onDetailConfirmed with the captured
 * activity, the dialog and the button index.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class WordDetailDialogListener2 implements DialogInterface.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailDialogListener2(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which value is passed on unfiltered, so the helper decides per button.
        WordDetailActivity.onDetailConfirmed(this.activity, dialogInterface, which);
    }
}
