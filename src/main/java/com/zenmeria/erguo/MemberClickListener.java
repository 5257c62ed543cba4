/*
 * Forwards each click, with the clicked view, to the static MemberActivity.handleClick for the
 * activity fixed at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class MemberClickListener implements View.OnClickListener {
    public final MemberActivity activity;

    public MemberClickListener(MemberActivity memberActivity) {
        this.activity = memberActivity;
    }

    @Override
    public final void onClick(View view) {
        MemberActivity.handleClick(this.activity, view);
    }
}
