/*
 * Forwards each checked-state change, with the button and its new state, to
 * SvipActivity.onWechatCheckedChanged along with the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

/** 监听器：选项事件监听器 */
public final class SvipCheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
	public final SvipActivity activity;
	public SvipCheckedChangeListener2(SvipActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		SvipActivity.onWechatCheckedChanged(activity, compoundButton, checked);
	}
}
