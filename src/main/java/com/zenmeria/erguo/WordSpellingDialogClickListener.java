/*
 * Handles a dialog button press by calling the static WordSpellingActivity.onAddWordClick with the
 * captured activity, the dialog and the button index.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class WordSpellingDialogClickListener implements DialogInterface.OnClickListener {
    public final WordSpellingActivity activity;

    public WordSpellingDialogClickListener(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The arithmetic below has no effect.
        int parity = 202 % 2;
        if (parity != 0) {
            int mixed = parity * 67 ^ 0x3b;
        }
        int nextParity = 82 % 2;
        if (nextParity != 0) {
            int nextMixed = 50 - (nextParity & 0x33);
        }
        // which is the DialogInterface button code or item index supplied by the dialog, passed
        // through unchanged.
        WordSpellingActivity.onAddWordClick(activity, dialog, which);
    }
}
