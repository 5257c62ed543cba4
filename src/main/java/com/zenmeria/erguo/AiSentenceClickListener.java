/*
 * Turns a click on any view into a call to the static AiSentenceSheet.showBreakdownTab, passing
 * the sheet captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AiSentenceClickListener implements View.OnClickListener {
    public final AiSentenceSheet sheet;

    public AiSentenceClickListener(AiSentenceSheet aiSentenceSheet) {
        this.sheet = aiSentenceSheet;
    }

    @Override
    public final void onClick(View view) {
        AiSentenceSheet.showBreakdownTab(this.sheet, view);
    }
}
