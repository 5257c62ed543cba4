/*
 * Routes each click to AiSentenceSheet.showAnalysisTab with the tapped view and the sheet fixed at
 * construction; the sheet stays referenced while a view holds this listener.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class AiSentenceSheetTapListener implements View.OnClickListener {
    public final /* synthetic */ AiSentenceSheet sheet;

    public /* synthetic */ AiSentenceSheetTapListener(AiSentenceSheet aiSentenceSheet) {
        this.sheet = aiSentenceSheet;
    }

    @Override
    public final void onClick(View view) {
        AiSentenceSheet.showAnalysisTab(this.sheet, view);
    }
}
