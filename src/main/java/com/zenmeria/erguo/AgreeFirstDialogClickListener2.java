/*
 * Click listener that passes each click, with the clicked View, to the static
 * AgreeFirstDialog.onAgreeClicked together with the dialog captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AgreeFirstDialogClickListener2 implements View.OnClickListener {
    /**
     * Dialog fixed at construction and handed back unchanged on every click.
     */
    public final AgreeFirstDialog dialog;

    public AgreeFirstDialogClickListener2(AgreeFirstDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = 162 % 2;
        if (i != 0) {
            int i2 = 58 - (i | 0x35) + 58;
        }
        int i3 = 56 % 2;
        if (i3 != 0) {
            i3 += 86;
            int i4 = i3 & 0x15 | 0x44;
        }
        AgreeFirstDialog.onAgreeClicked(dialog, view);
    }
}
