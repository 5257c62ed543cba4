/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.onWechatTabClick, which holds the real tab logic.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackFourthClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackFourthClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onWechatTabClick(dialog, v);
    }
}
