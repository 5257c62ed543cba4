package com.zenmeria.erguo;

import android.view.View;

/**
 * Sends clicks to PronunciationPkSheet.dismiss. The sheet is referenced until this listener
 * is released.
 */
public final /* synthetic */ class PronunciationPkClickListener2 implements View.OnClickListener {
    public final /* synthetic */ PronunciationPkSheet sheet;

    public /* synthetic */ PronunciationPkClickListener2(PronunciationPkSheet pronunciationPkSheet) {
        this.sheet = pronunciationPkSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
