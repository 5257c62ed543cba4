/*
 * On each click, it calls SvipActivity.dismissDialogAndFinish with the activity, the AlertDialog
 * and the clicked view. Both references are set once in the constructor and never change.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class SvipActionClickListener implements View.OnClickListener {
    public final SvipActivity activity;
    public final AlertDialog dialog;

    public SvipActionClickListener(SvipActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SvipActivity.dismissDialogAndFinish(activity, dialog, view);
    }
}
