/*
 * Click listener that routes each click, with its view, to PrivacyDialog.onDisagreeClicked for the
 * dialog captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PrivacyDialogOkClick implements View.OnClickListener {

    public final PrivacyDialog dialog;

    public PrivacyDialogOkClick(PrivacyDialog privacyDialog) {
        this.dialog = privacyDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 20 % 2;
        if (i != 0) {
            int j = (i ^ 86 | 85) & 72;
        }
        int k = 122 % 2;
        if (k != 0) {
            k += 36;
            int n = k ^ 9;
        }
        // The target here is onDisagreeClicked, while PrivacyDialogCancelClick targets
        // onCloseClicked on the same dialog type.
        PrivacyDialog.onDisagreeClicked(this.dialog, view);
    }
}
