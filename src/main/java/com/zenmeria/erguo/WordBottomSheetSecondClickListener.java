/*
 * Sends clicks to WordBottomSheet.onAddVocabClicked with the stored sheet and view, whereas
 * WordBottomSheetFirstClickListener calls onAddVocabMainClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBottomSheetSecondClickListener implements View.OnClickListener {
    public final WordBottomSheet sheet;

    public WordBottomSheetSecondClickListener(WordBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        WordBottomSheet.onAddVocabClicked(sheet, view);
    }
}
