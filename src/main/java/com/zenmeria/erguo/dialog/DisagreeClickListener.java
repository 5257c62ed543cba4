/*
 * Click handler that passes its stored dialog and the clicked view to
 * YouthAgreementDialog.onDisagreeClicked, which finishes the dialog with a false answer.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class DisagreeClickListener implements View.OnClickListener {

    public final YouthAgreementDialog dialog;

    public DisagreeClickListener(YouthAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        YouthAgreementDialog.onDisagreeClicked(dialog, v);
    }
}
