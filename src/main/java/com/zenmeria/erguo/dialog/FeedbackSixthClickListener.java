/*
 * Click handler that passes its stored FeedbackGroupDialog and the clicked view to
 * FeedbackGroupDialog.onSaveQrClick, which holds the real logic.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class FeedbackSixthClickListener implements View.OnClickListener {

    public final FeedbackGroupDialog dialog;

    public FeedbackSixthClickListener(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FeedbackGroupDialog.onSaveQrClick(dialog, v);
    }
}
