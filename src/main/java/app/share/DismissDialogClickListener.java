/*
 * Click listener that keeps one dialog; each click hands that dialog and the clicked view to
 * ShareDialogHelper.dismissDialog.
 */
package app.share;

import android.app.Dialog;
import android.view.View;

import com.zenmeria.erguo.share.ShareDialogHelper;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ShareDialogHelper.dismissDialog(dialog, view);
    }
}
