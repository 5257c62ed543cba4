/*
 * Forwards each checked-state change of a compound button, with the button and new state, to the
 * onSplitToggled instance method of the activity held here.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

/** 监听器：选项事件监听器 */
public final class WordStudyNewCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final WordStudyNewActivity activity;
	public WordStudyNewCheckedListener(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		activity.onSplitToggled(compoundButton, checked);
	}
}
