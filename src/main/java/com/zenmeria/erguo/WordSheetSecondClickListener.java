/*
 * Routes clicks to WordBottomSheet.onUsSpeakClick with the sheet captured at construction and the
 * view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSheetSecondClickListener implements View.OnClickListener {
    public final WordBottomSheet sheet;

    public WordSheetSecondClickListener(WordBottomSheet wordBottomSheet) {
        this.sheet = wordBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        WordBottomSheet.onUsSpeakClick(this.sheet, view);
    }
}
