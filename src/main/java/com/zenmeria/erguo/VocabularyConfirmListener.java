/*
 * Receives the word count confirmed in a ModifyPlanDialog and passes it to
 * VocabularyFragment.setDailyTarget for the fragment held here.
 */
package com.zenmeria.erguo;

/** 监听器：确认按钮点击回调 */
public final class VocabularyConfirmListener implements ModifyPlanDialog.OnConfirmListener {
	public final VocabularyFragment fragment;
	public VocabularyConfirmListener(VocabularyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onConfirm(int wordCount) {
		VocabularyFragment.setDailyTarget(this.fragment, wordCount);
	}
}
