/*
 * Checked-change adapter holding one SvipActivity. Every toggle, on or off, goes to the static
 * onAlipayCheckedChanged with the button and its new checked state.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class SvipCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SvipActivity activity;

    public SvipCheckedChangeListener(SvipActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        SvipActivity.onAlipayCheckedChanged(this.activity, v, isChecked);
    }
}
