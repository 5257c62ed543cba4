/*
 * Same shape as PronunciationSheetClickListener but calls onCloseClick. The clicked view is
 * dropped, so the sheet cannot tell which view fired.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PronunciationSheetSecondClickListener implements View.OnClickListener {
    public final PronunciationSheet sheet;

    public PronunciationSheetSecondClickListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.sheet.onCloseClick();
    }
}
