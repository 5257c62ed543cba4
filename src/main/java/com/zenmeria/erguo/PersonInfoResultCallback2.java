/*
 * Receives an activity result and hands it to PersonInfoActivity.onPermissionResult as a Boolean.
 */
package com.zenmeria.erguo;

import androidx.activity.result.ActivityResultCallback;

/** 回调：结果回调 */
public final class PersonInfoResultCallback2 implements ActivityResultCallback {
	public final PersonInfoActivity activity;
	public PersonInfoResultCallback2(PersonInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onActivityResult(Object result) {
		// The cast lets null through but throws ClassCastException for any non-Boolean result, so
		// the registered launcher must yield Boolean.
		PersonInfoActivity.onPermissionResult(activity, (Boolean) result);
	}
}
