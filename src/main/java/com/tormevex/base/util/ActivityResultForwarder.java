/*
 * Result callback that casts each delivered object to ActivityResult and passes it, with the
 * activity captured at construction, to ActivityForResultUtilActivity.deliverResult; any other
 * object type would throw ClassCastException.
 */
package com.tormevex.base.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultForwarder implements ActivityResultCallback {
    public final ActivityForResultUtilActivity activity;

    public ActivityResultForwarder(ActivityForResultUtilActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityForResultUtilActivity.deliverResult(this.activity, (ActivityResult) result);
    }
}
