/*
 * On click, it calls StageCompleteActivity.shareToFriend with the activity, AlertDialog and Bitmap
 * captured at construction plus the clicked view. The bitmap and dialog stay referenced for as
 * long as the view keeps this listener.
 */
package com.zenmeria.erguo;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class StageCompleteActionClickListener implements View.OnClickListener {
    public final StageCompleteActivity activity;
    public final AlertDialog dialog;
    public final Bitmap bitmap;

    public StageCompleteActionClickListener(StageCompleteActivity activity, AlertDialog dialog, Bitmap bitmap) {
        this.activity = activity;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        StageCompleteActivity.shareToFriend(activity, dialog, bitmap, view);
    }
}
