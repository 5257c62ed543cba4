package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the sheet reachable for as long as the view holds this listener.
 */
public final class PronunciationClickListener implements View.OnClickListener {
    public final PronunciationSheet sheet;

    public PronunciationClickListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        PronunciationSheet.onReplayOriginalClick(sheet, view);
    }
}
