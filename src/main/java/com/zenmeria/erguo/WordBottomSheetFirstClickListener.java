/*
 * Sends clicks to WordBottomSheet.onAddVocabMainClicked with the stored sheet and view, whereas
 * WordBottomSheetSecondClickListener calls onAddVocabClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBottomSheetFirstClickListener implements View.OnClickListener {
    public final WordBottomSheet sheet;

    public WordBottomSheetFirstClickListener(WordBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        WordBottomSheet.onAddVocabMainClicked(sheet, view);
    }
}
