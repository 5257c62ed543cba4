/*
 * Click listener forwarding its sheet, fixed at construction, and the clicked view to
 * WordBottomSheet.toggleEpisodeWords.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBottomSheetClickListener implements View.OnClickListener {
    public final WordBottomSheet sheet;

    public WordBottomSheetClickListener(WordBottomSheet wordBottomSheet) {
        this.sheet = wordBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        WordBottomSheet.toggleEpisodeWords(this.sheet, view);
    }
}
