/*
 * Implements YouthPasswordSubmitter by passing the old, new and confirm passwords and the message
 * view, plus an agreed flag fixed at construction, to SettingsActivity.verifyAndSetYouthPassword,
 * returning its boolean result unchanged.
 */
package com.zenmeria.erguo;

import android.widget.TextView;

/** 监听器：设置青少年密码事件监听器 */
public final class SettingsYouthPasswordListener implements SettingsActivity.YouthPasswordSubmitter {
	public final boolean agreed;
	public final SettingsActivity activity;
	public SettingsYouthPasswordListener(SettingsActivity activity, boolean agreed) {
		this.activity = activity;
		this.agreed = agreed;
	}
	@Override
	public final boolean submit(String oldPassword, String newPassword, String confirmPassword, TextView messageView) {
		return SettingsActivity.verifyAndSetYouthPassword(activity, agreed, oldPassword, newPassword, confirmPassword, messageView);
	}
}
