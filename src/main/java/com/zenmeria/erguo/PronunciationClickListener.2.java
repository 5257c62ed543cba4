package com.zenmeria.erguo;

import android.view.View;

public final class PronunciationClickListener implements View.OnClickListener {
    /**
     * Keeps the sheet reachable for as long as the view holds this listener.
     */
    public final PronunciationSheet sheet;

    public PronunciationClickListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        PronunciationSheet.onRecordTabClick(sheet, v);
    }
}
