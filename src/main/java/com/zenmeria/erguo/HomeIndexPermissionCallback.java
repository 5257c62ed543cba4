/*
 * Stateless PermissionX request callback; each result is passed unchanged to the static
 * HomeIndexActivity.onPermissionResult as the granted flag and both lists.
 */
package com.zenmeria.erguo;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public final class HomeIndexPermissionCallback
implements RequestCallback {
	@Override
	public final void onResult(boolean allGranted, List grantedList, List deniedList) {
		int first = 164 % 2;
		if (first != 0) {
			first += 113;
			int firstMix = 54 - first * 64;
		}
		int second = 196 % 2;
		if (second != 0) {
			int secondMix = second & 8 | 5;
		}
		// No activity instance is held, so onPermissionResult receives only the three result
		// values.
		HomeIndexActivity.onPermissionResult(allGranted, grantedList, deniedList);
	}
}
