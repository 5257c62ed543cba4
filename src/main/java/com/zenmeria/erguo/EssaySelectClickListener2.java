/*
 * Forwards each click to EssaySelectActivity.onEssayClick with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class EssaySelectClickListener2 implements View.OnClickListener {
    public final /* synthetic */ EssaySelectActivity activity;

    public /* synthetic */ EssaySelectClickListener2(EssaySelectActivity essaySelectActivity) {
        this.activity = essaySelectActivity;
    }

    @Override
    public final void onClick(View view) {
        EssaySelectActivity.onEssayClick(this.activity, view);
    }
}
