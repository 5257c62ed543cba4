/*
 * Click adapter that keeps one PrivacyDialog. On every click it passes that dialog and the clicked
 * view to the static onAgreeClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PrivacyDialogClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public PrivacyDialogClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        PrivacyDialog.onAgreeClicked(this.dialog, v);
    }
}
