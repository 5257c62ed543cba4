package com.zenmeria.erguo;

import android.view.View;

public final class PronunciationSheetClick implements View.OnClickListener {

    public final PronunciationSheet sheet;

    public PronunciationSheetClick(PronunciationSheet pronunciationSheet) {
        this.sheet = pronunciationSheet;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 176 % 2;
        if (i != 0) {
            i += 42;
            int j = i & 35 ^ 88 | 106;
        }
        int k = 148 % 2;
        if (k != 0) {
            int n = 97 - k + 33 + 8;
        }
        // The click switches the sheet captured at construction to its result tab.
        this.sheet.switchTab(1);
    }
}
