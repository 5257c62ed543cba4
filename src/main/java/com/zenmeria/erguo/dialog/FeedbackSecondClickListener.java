/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.onCloseClick, which holds the real close logic.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackSecondClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackSecondClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onCloseClick(dialog, v);
    }
}
