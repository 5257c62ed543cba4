/*
 * Sends each click to ModifyPlanDialog.confirmSelection with the stored dialog and the clicked
 * view, and keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class ModifyPlanClickListener2 implements View.OnClickListener {
    public final ModifyPlanDialog dialog;

    public ModifyPlanClickListener2(ModifyPlanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ModifyPlanDialog.confirmSelection(dialog, view);
    }
}
