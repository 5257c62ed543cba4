/*
 * Click listener that hands its dialog, fixed at construction, and the clicked view to
 * ModifyPlanDialog.closeDialog.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class ModifyPlanClickListener implements View.OnClickListener {
    public final ModifyPlanDialog dialog;

    public ModifyPlanClickListener(ModifyPlanDialog modifyPlanDialog) {
        this.dialog = modifyPlanDialog;
    }

    @Override
    public final void onClick(View view) {
        ModifyPlanDialog.closeDialog(this.dialog, view);
    }
}
