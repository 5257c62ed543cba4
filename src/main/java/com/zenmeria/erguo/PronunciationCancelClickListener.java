/*
 * The clicked view is dropped and only the sheet bound at construction reaches the handler, so it
 * cannot matter which view fired.
 */
package com.zenmeria.erguo;

import android.view.View;

/**
 * Click handler that delegates to PronunciationSheet.onContinueClick.
 */
public final class PronunciationCancelClickListener implements View.OnClickListener {
    public final PronunciationSheet sheet;
    public PronunciationCancelClickListener(PronunciationSheet sheet){this.sheet=sheet;}
    @Override
    public void onClick(View v){
        sheet.onContinueClick();
    }
}
