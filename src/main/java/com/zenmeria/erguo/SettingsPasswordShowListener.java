/*
 * Defers configuration of a password dialog until it is shown: the constructor captures the
 * activity, the AlertDialog, a hint TextView, a YouthPasswordSubmitter, three EditText fields and
 * a boolean, and onShow passes them all, plus the shown DialogInterface, to
 * SettingsActivity.setupPasswordDialog.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class SettingsPasswordShowListener implements DialogInterface.OnShowListener {
    public final SettingsActivity activity;
    public final AlertDialog dialog;
    public final TextView hintView;
    public final EditText passwordField;
    public final EditText confirmField;
    public final EditText oldField;
    public final boolean enabled;
    public final SettingsActivity.YouthPasswordSubmitter submitter;

    /**
     * Arguments come in the order activity, dialog, hintView, submitter, then the three fields and
     * the flag; the three EditText parameters share a type, so a swapped order still compiles.
     */
    public SettingsPasswordShowListener(SettingsActivity activity, AlertDialog dialog, TextView hintView, SettingsActivity.YouthPasswordSubmitter submitter, EditText passwordField, EditText confirmField, EditText oldField, boolean enabled) {
        this.activity = activity;
        this.dialog = dialog;
        this.hintView = hintView;
        this.submitter = submitter;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.oldField = oldField;
        this.enabled = enabled;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = 222 % 2;
        if (i != 0) {
            int i2 = i * 116 * 19 + 35;
        }
        int i3 = 48 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 0x1e) ^ 0x45;
        }
        // Running from onShow means setupPasswordDialog is called after the dialog is displayed,
        // when AlertDialog's buttons exist.
        SettingsActivity.setupPasswordDialog(activity, dialog, hintView, submitter, passwordField, confirmField, oldField, enabled, dialogInterface);
    }
}
