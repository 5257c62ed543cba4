/*
 * Shows a URL from the launching intent in a WebView and keeps an offline copy of each loaded page
 * as a web archive on disk. Each archive's path is stored in private SharedPreferences under
 * "url_" plus the page URL. That mapping is read back when the device is offline at load time, or
 * when a page load reports an error. The WebViewClient drives the cycle: onPageStarted and
 * onReceivedError maintain failedUrl, onPageFinished archives the page unless it failed, and
 * shouldOverrideUrlLoading uses skipUrl to decide whether to load a link itself. onCreate must set
 * up cacheDir and cachePrefs before any load, because every cache read and write uses them.
 */
package com.tormevex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.util.Random;

public class WebBrowserActivity extends ETActivity {
    public String url = "", title = "";
    public WebView webView;
    public TextView errorView;
    /**
     * Last URL this activity loaded itself from shouldOverrideUrlLoading; it is null when no such
     * load is pending.
     */
    public String skipUrl = null;
    private String failedUrl = null;

    // ---- 离线缓存相关 ----
    public static final String CACHE_NAME = "web_offline_cache";
    public static final String URL_KEY_PREFIX = "url_";
    public File cacheDir;
    public SharedPreferences cachePrefs;

    /**
     * 保存缓存文件的映射关系
     */
    public static void saveCachePath(WebBrowserActivity activity, String url, String filePath) {
        if (filePath != null) {
            // The key is the prefix plus the exact URL, e.g. the URL page gives the key url_page.
            // A later save for the same URL overwrites the key, and a null path is never stored.
            activity.cachePrefs.edit().putString(URL_KEY_PREFIX + url, filePath).apply();
        }
    }

    /**
     * The anonymous WebViewClient below reads cachePrefs, webView, skipUrl and errorView through
     * these static accessors.
     */
    public static SharedPreferences getCachePrefs(WebBrowserActivity activity) {
        return activity.cachePrefs;
    }

    public static WebView getWebView(WebBrowserActivity activity) {
        return activity.webView;
    }

    public static String getSkipUrl(WebBrowserActivity activity) {
        return activity.skipUrl;
    }

    public static TextView getErrorView(WebBrowserActivity activity) {
        return activity.errorView;
    }

    public static void setSkipUrl(WebBrowserActivity activity, String skipUrl) {
        activity.skipUrl = skipUrl;
    }

    public static void cachePage(WebBrowserActivity activity, String url) {
        activity.cacheLoadedPage(url);
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    public static void launchBrowser(String url, Activity activity) {
        Intent it = new Intent(activity, WebBrowserActivity.class);
        it.putExtra("url", url);
        // Uses request code 0. The transition override is called after the start call so that it
        // applies to this launch.
        activity.startActivityForResult(it, 0);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void resetState() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller of launchBrowser gets RESULT_OK from this point on; nothing in this class
        // sets another result.
        setResult(RESULT_OK);
        setContentView(R.layout.base_webbrowser);

        // 初始化离线缓存
        cacheDir = new File(getFilesDir(), CACHE_NAME);
        // Archives are written into this directory, so it has to exist before the first
        // saveWebArchive.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        cachePrefs = getSharedPreferences(CACHE_NAME, MODE_PRIVATE);

        // Either extra may be null; a null url is passed unchanged to SuperDataMan.resolveUrl
        // through loadUrlOrCache.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        webView = (WebView) findViewById(R.id.webview);
        errorView = (TextView) findViewById(R.id.error_view);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        TextView titleView = (TextView) findViewById(R.id.titleText);
        if (titleView != null) {
            titleView.setText(title);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only a network page start clears the failure mark; starting the cached archive
                // that onReceivedError loads keeps it set.
                if (url != null && !url.startsWith("file://")) {
                    failedUrl = null;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a load error, so cacheLoadedPage relies on
                // failedUrl to skip archiving the error page.
                super.onPageFinished(view, url);
                // 页面加载完成后缓存页面内容
                cachePage(WebBrowserActivity.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("shouldInterceptRequest:" + url);
                url.endsWith("cj_all_picture.png");
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Recorded before the cache lookup so that the following onPageFinished for the
                // failing URL does not replace its good archive with the error page.
                failedUrl = failingUrl;
                // 尝试加载缓存
                String cachedPath = getCachePrefs(WebBrowserActivity.this).getString(URL_KEY_PREFIX + failingUrl, null);
                if (cachedPath != null && new File(cachedPath).exists()) {
                    // The cached archive is loaded in place of the error text, and the error view
                    // is left unchanged.
                    getWebView(WebBrowserActivity.this).loadUrl("file://" + cachedPath);
                    return;
                }
                String content = "网页不见了：\n\n" + description;
                getErrorView(WebBrowserActivity.this).setVisibility(View.VISIBLE);
                getErrorView(WebBrowserActivity.this).setText(content);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new URL is remembered in skipUrl and loaded explicitly, returning true. If
                // that same URL arrives here next, skipUrl is reset and false lets the WebView
                // load it itself. Example: a link to A sets skipUrl to A and loads A; a second
                // request for A returns false and sets skipUrl back to null.
                if (url != null && url.equals(getSkipUrl(WebBrowserActivity.this))) {
                    setSkipUrl(WebBrowserActivity.this, null);
                    return false;
                } else {
                    setSkipUrl(WebBrowserActivity.this, url);
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setTitle("Loading...");
                // Activity progress runs from 0 to 10000, so the WebView's 0 to 100 is scaled by
                // 100; e.g. 42 becomes 4200. At 100 the title changes from Loading... to the
                // current URL.
                setProgress(newProgress * 100);
                if (newProgress == 100) {
                    setTitle(view.getUrl());
                }
            }
        });

        resetState();
        // 加载 URL —— 优先网络，网络不可用就加载本地缓存
        loadUrlOrCache(url);
    }

    // ---- 离线缓存逻辑 ----

    /**
     * 检查网络是否可用
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, which sends loading to the cache.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 加载 URL：网络可用时直接加载，否则尝试加载本地缓存
     */
    public final void loadUrlOrCache(String targetUrl) {
        // The resolved URL is both what gets loaded and the cache key, so a cache hit needs it to
        // equal the URL that onPageFinished archived.
        targetUrl = SuperDataMan.resolveUrl(targetUrl);
        if (isNetworkAvailable()) {
            webView.loadUrl(targetUrl);
        } else {
            // A missing key and an archive file that no longer exists both lead to the no-network
            // message.
            String cachedPath = cachePrefs.getString(URL_KEY_PREFIX + targetUrl, null);
            if (cachedPath != null && new File(cachedPath).exists()) {
                webView.loadUrl("file://" + cachedPath);
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("暂无网络且无缓存记录");
            }
        }
    }

    /**
     * 页面加载完毕后，保存当前页面的存档
     * 使用时间戳 + 随机数确保文件名不重复
     */
    public final void cacheLoadedPage(final String currentUrl) {
        // Null URLs, local archive pages and a URL whose load failed are never archived.
        if (currentUrl == null || currentUrl.startsWith("file://") || currentUrl.equals(failedUrl)) return;
        // 每次都创建新页面存档（时间戳 + 随机数确保唯一）
        final Random random = new Random();
        // rand always has six digits, 100000 to 999999. With the millisecond time this gives names
        // like cache_<millis>_123456.mht, so two saves in the same millisecond collide only if
        // they draw the same number.
        final int rand = 100000 + random.nextInt(900000);
        final String fileName = "cache_" + System.currentTimeMillis() + "_" + rand + ".mht";
        final File archiveFile = new File(cacheDir, fileName);
        // 清理旧的同 URL 缓存文件
        String oldPath = cachePrefs.getString(URL_KEY_PREFIX + currentUrl, null);
        // The previous archive is deleted before the new save starts. If the save then reports
        // null, the key still holds the old path, and the exists() checks on lookup treat it as no
        // cache.
        if (oldPath != null) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) oldFile.delete();
        }
        // With autoname true the WebView treats the given path as a directory and picks the file
        // name itself, so the mapping stores the path the callback reports rather than
        // archiveFile. The save completes asynchronously.
        webView.saveWebArchive(archiveFile.getAbsolutePath(), true, new CacheArchiveCallback(this, currentUrl));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String newUrl = intent.getStringExtra("url");
        String newTitle = intent.getStringExtra("title");
        // A repeat of the current URL, or an intent without one, leaves the page as it is.
        // Otherwise the error view is hidden before the reload so that an earlier failure message
        // does not stay on screen.
        if (newUrl != null && !newUrl.equals(url)) {
            url = newUrl;
            title = (newTitle != null) ? newTitle : "";
            TextView titleView = (TextView) findViewById(R.id.titleText);
            if (titleView != null) {
                titleView.setText(title);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            loadUrlOrCache(url);
        }
    }
}
