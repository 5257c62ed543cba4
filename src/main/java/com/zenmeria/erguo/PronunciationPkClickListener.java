/*
 * Binds one ranking entry to a view: each click calls playRankItem on the sheet with the RankItem
 * captured at construction, ignoring the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：列表项监听器 */
public final class PronunciationPkClickListener implements View.OnClickListener {
	public final PronunciationPkSheet sheet;
	public final PronunciationPkSheet.RankItem rankItem;
	public PronunciationPkClickListener(PronunciationPkSheet sheet, PronunciationPkSheet.RankItem rankItem) {
		this.sheet = sheet;
		this.rankItem = rankItem;
	}
	@Override
	public final void onClick(View view) {
		sheet.playRankItem(rankItem);
	}
}
