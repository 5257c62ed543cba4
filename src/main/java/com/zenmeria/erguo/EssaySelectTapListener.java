/*
 * Forwards each click to the static EssaySelectActivity.handleTap, not handleClick, passing the
 * captured activity and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EssaySelectTapListener implements View.OnClickListener {
    public final EssaySelectActivity activity;

    public EssaySelectTapListener(EssaySelectActivity essaySelectActivity) {
        this.activity = essaySelectActivity;
    }

    @Override
    public final void onClick(View view) {
        EssaySelectActivity.handleTap(this.activity, view);
    }
}
