/*
 * Click handler that holds a dialog and a string captured at construction and passes both, plus
 * the clicked view, to FeedbackGroupDialog.onWechatIdClick.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackLinkClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;
    public final String text;

    public FeedbackLinkClickListener(FeedbackGroupDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onWechatIdClick(dialog, text, v);
    }
}
