/*
 * Click listener that routes each click, with its view, to PrivacyDialog.onCloseClicked for the
 * dialog captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PrivacyDialogCancelClick implements View.OnClickListener {

    public final PrivacyDialog dialog;

    public PrivacyDialogCancelClick(PrivacyDialog privacyDialog) {
        this.dialog = privacyDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 72 % 2;
        if (i != 0) {
            int j = ((102 - i | 34) & 103) * 105;
        }
        int k = 238 % 2;
        if (k != 0) {
            int n = (89 - (90 - k) ^ 63) * 78;
        }
        // PrivacyDialogOkClick, by contrast, routes its clicks to onDisagreeClicked on the same
        // dialog type.
        PrivacyDialog.onCloseClicked(this.dialog, view);
    }
}
