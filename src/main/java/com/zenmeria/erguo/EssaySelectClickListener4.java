/*
 * Forwards clicks to EssaySelectActivity.onRandomClick, passing the activity captured at
 * construction and the clicked view; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EssaySelectClickListener4 implements View.OnClickListener {
    public final EssaySelectActivity activity;

    public EssaySelectClickListener4(EssaySelectActivity essaySelectActivity) {
        this.activity = essaySelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EssaySelectActivity.onRandomClick(this.activity, view);
    }
}
