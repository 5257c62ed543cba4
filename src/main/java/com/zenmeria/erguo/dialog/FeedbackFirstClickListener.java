/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.onSkipClick, which holds the real logic.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackFirstClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackFirstClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onSkipClick(dialog, v);
    }
}
