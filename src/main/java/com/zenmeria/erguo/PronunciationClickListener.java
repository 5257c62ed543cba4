package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the sheet reachable for as long as the view holds this listener. On the record tab it
 * switches to that tab; on the play-original button it plays the original audio.
 */
public final class PronunciationClickListener implements View.OnClickListener {
    public final PronunciationSheet sheet;

    public PronunciationClickListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        if (view == sheet.tabRecordView) {
            sheet.switchTab(0);
        } else {
            sheet.startPlayOriginal();
        }
    }
}
