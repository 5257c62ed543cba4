/*
 * Click listener that forwards each click, with the clicked View, to
 * AiAgreementDialog.handleAgreeClick along with the dialog it was built with; it keeps no other
 * state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AiAgreementClickListener implements View.OnClickListener {
    public final AiAgreementDialog dialog;

    public AiAgreementClickListener(AiAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = 98 % 2;
        if (i != 0) {
            int i2 = (i * 97 | 0x6c) * 26;
        }
        int i3 = 80 % 2;
        if (i3 != 0) {
            int i4 = i3 | 0x56 | 0x4a;
        }
        AiAgreementDialog.handleAgreeClick(dialog, view);
    }
}
