package com.zenmeria.erguo;

import android.view.View;

/**
 * selection is held by reference, so changes selectNumber makes to it are visible to every
 * holder of that array.
 */
public final class ModifyPlanSelectionClickListener implements View.OnClickListener {
    public final ModifyPlanDialog dialog;
    public final int position; public final int[] selection; public final View itemView;
    public ModifyPlanSelectionClickListener(ModifyPlanDialog dialog,int position,int[] selection,View itemView){
        this.dialog=dialog;this.position=position;this.selection=selection;this.itemView=itemView;
    }
    @Override
    public void onClick(View v){
        ModifyPlanDialog.selectNumber(dialog, position, selection, itemView, v);
    }
}
