/*
 * Forwards each click to PersonInfoActivity.onClearClick with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class PersonInfoClickListener3 implements View.OnClickListener {
    public final /* synthetic */ PersonInfoActivity activity;

    public /* synthetic */ PersonInfoClickListener3(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonInfoActivity.onClearClick(this.activity, view);
    }
}
