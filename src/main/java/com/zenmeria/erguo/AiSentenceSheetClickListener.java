/*
 * Forwards each view click to AiSentenceSheet.onSheetButtonClick with the clicked view and the
 * sheet captured at construction, so one static handler serves this sheet.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class AiSentenceSheetClickListener implements View.OnClickListener {
    public final /* synthetic */ AiSentenceSheet sheet;

    public /* synthetic */ AiSentenceSheetClickListener(AiSentenceSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        AiSentenceSheet.onSheetButtonClick(this.sheet, view);
    }
}
