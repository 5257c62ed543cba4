/*
 * Dialog button listener that forwards the dialog and the pressed button's which code, with the
 * activity held here, to SettingsActivity.onRevokePrivacyConfirmed.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

/** 监听器：按钮点击监听器 */
public final class SettingsDialogClickListener3 implements DialogInterface.OnClickListener {
	public final SettingsActivity activity;
	public SettingsDialogClickListener3(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingsActivity.onRevokePrivacyConfirmed(activity, dialog, which);
	}
}
