/*
 * Holds only the AlertDialog, not the activity, and on click passes it with the view to the static
 * SvipActivity.dismissDialog.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class SvipDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SvipDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SvipActivity.dismissDialog(dialog, view);
    }
}
