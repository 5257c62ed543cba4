/*
 * Click handler that holds a dialog and a string captured at construction and passes both, plus
 * the clicked view, to FeedbackGroupDialog.onQqNumberClick.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackTextClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;
    public final String text;

    public FeedbackTextClickListener(FeedbackGroupDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onQqNumberClick(dialog, text, v);
    }
}
