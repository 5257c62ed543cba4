package com.zenmeria.erguo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds the dialog passed at construction and hands it to StageCompleteActivity.dismissDialog.
 */
public final class StageCompleteClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public StageCompleteClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        StageCompleteActivity.dismissDialog(this.dialog, view);
    }
}
