/*
 * Activity result callback that casts the raw result to Uri and hands it to
 * FeedbackGroupDialog.onSaveUriPicked; a null result passes through as null.
 */
package com.zenmeria.erguo.dialog;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class FeedbackImagePickCallback implements ActivityResultCallback {

    public final FeedbackGroupDialog dialog;

    public FeedbackImagePickCallback(FeedbackGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object result) {
        FeedbackGroupDialog.onSaveUriPicked(dialog, (Uri) result);
    }
}
