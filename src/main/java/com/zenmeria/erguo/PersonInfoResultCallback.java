/*
 * Activity-result callback that holds one PersonInfoActivity and forwards each delivered result to
 * the static onPickImageResult.
 */
package com.zenmeria.erguo;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PersonInfoResultCallback implements ActivityResultCallback {
    public final PersonInfoActivity activity;

    public PersonInfoResultCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The interface is used raw, so the result arrives as Object and is cast; a value that is
        // not an ActivityResult would throw ClassCastException here.
        PersonInfoActivity.onPickImageResult(this.activity, (ActivityResult) obj);
    }
}
