/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.openFeedbackActivity, which holds the real logic.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackThirdClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackThirdClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.openFeedbackActivity(dialog, v);
    }
}
