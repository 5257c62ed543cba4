/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.onQqTabClick, where the actual tab handling lives.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackFifthClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackFifthClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onQqTabClick(dialog, v);
    }
}
