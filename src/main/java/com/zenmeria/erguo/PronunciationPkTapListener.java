/*
 * Turns any click into a call on one fixed sheet.
 */
package com.zenmeria.erguo;

import android.view.View;

/**
 * Calls playOrigin on the stored sheet.
 */
public final class PronunciationPkTapListener implements View.OnClickListener {
    public final PronunciationPkSheet sheet;

    public PronunciationPkTapListener(PronunciationPkSheet pronunciationPkSheet) {
        this.sheet = pronunciationPkSheet;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is dropped, because playOrigin takes no arguments, so every view
        // sharing this listener behaves alike.
        this.sheet.playOrigin();
    }
}
