/*
 * Click handler that passes its stored dialog and the clicked view to
 * YouthAgreementDialog.onAgreeClicked, which finishes the dialog with a true answer.
 */
package com.zenmeria.erguo.dialog;

import android.view.View;

public final class AgreeClickListener implements View.OnClickListener {

    public final YouthAgreementDialog dialog;

    public AgreeClickListener(YouthAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        YouthAgreementDialog.onAgreeClicked(dialog, v);
    }
}
