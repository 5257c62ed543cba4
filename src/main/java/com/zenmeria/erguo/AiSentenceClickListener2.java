/*
 * Forwards each click to AiSentenceSheet.onBreakdownClick, passing the sheet captured at
 * construction together with the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AiSentenceClickListener2 implements View.OnClickListener {
    public final AiSentenceSheet sheet;

    public AiSentenceClickListener2(AiSentenceSheet aiSentenceSheet) {
        this.sheet = aiSentenceSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AiSentenceSheet.onBreakdownClick(this.sheet, view);
    }
}
