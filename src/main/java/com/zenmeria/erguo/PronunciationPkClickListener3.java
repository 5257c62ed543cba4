/*
 * Bridges a view click to the sheet's go-read action.
 */
package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the sheet and forwards each click to PronunciationPkSheet.onGoReadClick.
 */
public final class PronunciationPkClickListener3 implements View.OnClickListener {
    public final PronunciationPkSheet sheet;

    public PronunciationPkClickListener3(PronunciationPkSheet pronunciationPkSheet) {
        this.sheet = pronunciationPkSheet;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, because onGoReadClick takes no arguments, so every view
        // using this listener triggers the same action.
        this.sheet.onGoReadClick();
    }
}
