/*
 * Adapts ReadingProfileActivity.OnTagSelect by forwarding each selected tag position straight to
 * the activity's selectTag method.
 */
package com.zenmeria.erguo;

/** 监听器：阅读标签事件监听器 */
public final class ReadingProfileTagListener2 implements ReadingProfileActivity.OnTagSelect {
	public final ReadingProfileActivity activity;
	public ReadingProfileTagListener2(ReadingProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onTagSelect(int position) {
		activity.selectTag(position);
	}
}
