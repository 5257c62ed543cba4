/*
 * Plan-selection callback that forwards the selected index unchanged to SvipActivity.selectPlan
 * with its fixed activity.
 */
package com.zenmeria.erguo;

public final class SvipPlanSelectListener implements SvipActivity.OnPlanSelectListener {
    public final SvipActivity activity;

    public SvipPlanSelectListener(SvipActivity svipActivity) {
        this.activity = svipActivity;
    }

    @Override
    public final void onPlanSelected(int i) {
        SvipActivity.selectPlan(this.activity, i);
    }
}
