/*
 * Routes links tapped in the end card WebView. A URL matching the current ad's click URL counts as
 * an ad click: the click is reported and recorded, and the hosting activity closes. Download links
 * go to the download manager. Other links open in an external app when one can handle them.
 * Returning true stops the WebView from loading the URL itself, and false lets it load in place.
 */
package com.tormevex.sdk.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.sdk.video.MediaView;

public class EndCardWebViewClient extends WebViewClient {
    final MediaView mediaView;

    public EndCardWebViewClient(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            String clkUrl = MediaView.videoAd.getClkUrl();
            // Anything other than the ad's click URL (with or without a trailing character, encoded or not)
            if (!url.equals(clkUrl) && !url.substring(0, url.length() - 1).equals(clkUrl) && !Uri.decode(clkUrl).equals(url) && !Uri.decode(clkUrl).equals(url.substring(0, url.length() - 1))) {
                if (UrlUtils.isDownloadLink(url, "0")) {
                    DownloadManager2.getInstance().startDownload(this.mediaView.getContext(), url, MediaView.videoAd.getNativeResponse());
                    return true;
                }

                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (this.mediaView.getContext() != null && UrlUtils.canOpenExternally(url) && UrlUtils.canHandleIntent(this.mediaView.getContext(), intent)) {
                    this.mediaView.getContext().startActivity(intent);
                    return true;
                }
            } else {
                // The cast to Activity on finish requires the MediaView's context to be an
                // Activity.
                MediaView.videoAd.getNativeResponse().handleClick(view);
                MediaView.videoAd.recordEndcardclick(this.mediaView.getContext());
                ((Activity) this.mediaView.getContext()).finish();
                return true;
            }
        }

        // An empty URL, or a link no app can open, is loaded by the WebView itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
