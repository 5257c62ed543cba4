/*
 * On click, it passes the activity, AlertDialog and Bitmap held since construction, plus the
 * clicked view, to StageCompleteActivity.shareToTimeline. The bitmap and dialog stay referenced
 * for as long as the view keeps this listener.
 */
package com.zenmeria.erguo;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class StageCompleteDialogClickListener implements View.OnClickListener {
    public final StageCompleteActivity activity;
    public final AlertDialog dialog;
    public final Bitmap bitmap;

    public StageCompleteDialogClickListener(StageCompleteActivity activity, AlertDialog dialog, Bitmap bitmap) {
        this.activity = activity;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        StageCompleteActivity.shareToTimeline(activity, dialog, bitmap, view);
    }
}
