package com.zenmeria.erguo;

import android.view.View;

public final class PronunciationSheetAltClick implements View.OnClickListener {

    public final PronunciationSheet sheet;

    public PronunciationSheetAltClick(PronunciationSheet pronunciationSheet) {
        this.sheet = pronunciationSheet;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 50 % 2;
        if (i != 0) {
            int j = 64 - i ^ 73;
        }
        int k = 206 % 2;
        if (k != 0) {
            int n = 18 - (k ^ 35);
        }
        // Clicks go to PronunciationSheet.onMicClick. PronunciationSheetClick switches the same
        // sheet to its result tab.
        this.sheet.onMicClick();
    }
}
