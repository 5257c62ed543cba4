/*
 * Click listener that captures share details and a dialog when built, then on each click passes
 * them with the clicked view to ShareDialogHelper.shareToTimeline.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenmeria.erguo.share.ShareDialogHelper;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final String artworkUrl;
    public final String description;
    public final Context host;
    public final String title;
    public final String url;
    public final Dialog dialog;

    /**
     * Parameters follow shareToTimeline's order, which differs from the field declaration order,
     * so callers pass title first and host second.
     */
    public ShareOptionClickListener(String title, Context host, String url, String artworkUrl, String description, Dialog dialog) {
        this.title = title;
        this.host = host;
        this.url = url;
        this.artworkUrl = artworkUrl;
        this.description = description;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ShareDialogHelper.shareToTimeline(this.title, this.host, this.url, this.artworkUrl, this.description, this.dialog, view);
    }
}
