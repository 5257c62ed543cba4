/*
 * Forwards each click, with the clicked view, to the static EssaySelectActivity.handleClick for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EssaySelectClickListener3 implements View.OnClickListener {
    public final EssaySelectActivity activity;

    public EssaySelectClickListener3(EssaySelectActivity essaySelectActivity) {
        this.activity = essaySelectActivity;
    }

    @Override
    public final void onClick(View view) {
        EssaySelectActivity.handleClick(this.activity, view);
    }
}
