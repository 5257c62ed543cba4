/*
 * Ties one WordItem and a Context to a clickable view; each click forwards the fragment, that
 * word, the context and the clicked view to VocabularyFragment.openRecentWord.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.view.View;

import com.zenmeria.erguo.db.WordItem;

/** 监听器：按钮点击监听器 */
public final class VocabularyWordClickListener implements View.OnClickListener {
	public final WordItem word;
	/**
	 * Stored separately from the fragment and kept as long as this listener lives.
	 */
	public final Context context;
	public final VocabularyFragment fragment;
	public VocabularyWordClickListener(VocabularyFragment fragment, WordItem word, Context context) {
		this.fragment = fragment;
		this.word = word;
		this.context = context;
	}
	@Override
	public final void onClick(View view) {
		VocabularyFragment.openRecentWord(fragment, word, context, view);
	}
}
