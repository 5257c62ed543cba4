/*
 * Binds one AgreeFirstDialog to a click, so the static onDisagreeClicked receives both that dialog
 * and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AgreeFirstDialogClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each dialog instance needs its own listener.
     */
    public final AgreeFirstDialog dialog;

    public AgreeFirstDialogClickListener(AgreeFirstDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AgreeFirstDialog.onDisagreeClicked(this.dialog, v);
    }
}
