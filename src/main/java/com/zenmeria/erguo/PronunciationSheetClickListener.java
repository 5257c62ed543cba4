/*
 * Click adapter that calls onResetClick on the captured PronunciationSheet. The clicked view is
 * ignored, so the listener can be attached to any view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PronunciationSheetClickListener implements View.OnClickListener {
    public final PronunciationSheet sheet;

    public PronunciationSheetClickListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.sheet.onResetClick();
    }
}
