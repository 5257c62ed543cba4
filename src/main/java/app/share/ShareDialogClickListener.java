/*
 * Click listener that captures share details and a dialog when built, then on each click passes
 * them with the clicked view to ShareDialogHelper.shareToFriend. The fields are final, so every
 * click reuses the same values.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenmeria.erguo.share.ShareDialogHelper;

public final class ShareDialogClickListener implements View.OnClickListener {
    public final String title;
    public final Context context;
    public final String url;
    public final String imagePath;
    public final String description;
    public final Dialog dialog;

    /**
     * Arguments come in the order shareToFriend receives them: title, context, url, imagePath,
     * description, then dialog.
     */
    public ShareDialogClickListener(String title, Context context, String url, String imagePath, String description, Dialog dialog) {
        this.title = title;
        this.context = context;
        this.url = url;
        this.imagePath = imagePath;
        this.description = description;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ShareDialogHelper.shareToFriend(title, context, url, imagePath, description, dialog, view);
    }
}
