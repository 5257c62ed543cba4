package com.tormevex.sdk.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of an interstitial. The wrapped page reports "yd://finishLoad" once loaded and
 * "yd://imageClick" when tapped; with clicks enabled the tap counts as an ad click.
 */
public class HtmlInterstitialWebView extends WebView {
    private final boolean splash;
    /**
     * This value is read only when initialize runs, so it must be set before that call to change
     * which client is installed.
     */
    private boolean clickEnabled;

    public HtmlInterstitialWebView(Context context) {
        this(context, false, true);
    }

    public HtmlInterstitialWebView(Context context, boolean splash, boolean clickEnabled) {
        super(context);
        this.splash = splash;
        this.clickEnabled = clickEnabled;
    }

    public static String wrapHtml(String html) {
        // The viewport meta tag sizes the page to the device width, and the zero margin and
        // padding let the content fill the view edge to edge.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0;padding:0\" onclick=\"location.href='yd://imageClick'\""
                + " onload=\"location.href='yd://finishLoad'\">" + html + "</body></html>";
    }

    public static String wrapImage(String imageSrc) {
        // The image takes the full width and its height follows its aspect ratio.
        return wrapHtml("<img src=\"" + imageSrc + "\" style=\"width:100%;height:auto\"/>");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initialize() {
        setBackgroundColor(splash ? Color.BLACK : Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(clickEnabled ? new ImageClickWebViewClient(this) : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url != null && url.startsWith("yd://");
            }
        });
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void loadHtml(String html) {
        // With a null base URL, relative links in the content have nothing to resolve against, so
        // wrapped images need absolute sources.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void loadContent(String content) {
        loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
