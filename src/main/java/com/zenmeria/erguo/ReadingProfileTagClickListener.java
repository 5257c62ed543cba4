package com.zenmeria.erguo;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Captures a tag list, one label, a selection callback and an index at construction. Every click
 * passes all of them in that order to onTagClicked.
 */
public final class ReadingProfileTagClickListener
implements View.OnClickListener {
	public final ReadingProfileActivity activity;
	public final List tags;
	public final TextView tagText;
	public final ReadingProfileActivity.OnTagSelect tagSelectListener;
	public final int index;
	
	public ReadingProfileTagClickListener(ReadingProfileActivity activity, List tags, TextView tagText, ReadingProfileActivity.OnTagSelect tagSelectListener, int index) {
		this.activity = activity;
		this.tags = tags;
		this.tagText = tagText;
		this.tagSelectListener = tagSelectListener;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 232 % 2;
		if (first != 0) {
			int firstMix = first * 103 * 65 | 0x5d | 0x4f;
		}
		int second = 28 % 2;
		if (second != 0) {
			int secondMix = second * 70 + 2 & 0x26;
		}
		this.activity.onTagClicked(this.tags, this.tagText, this.tagSelectListener, this.index);
	}
}
