/*
 * Shows an ad's app landing page in a full-screen WebView and lets that page's JavaScript drive an
 * APK download and install through a bridge object. A caller starts the activity with open(),
 * which packs the content URL, the raw click URL, the page URL and a title into the Intent.
 * onCreate builds the view tree in code, then configures the WebView from those extras and
 * registers JsBridge. The bridge looks up download state in the shared DownloadManager2 by the
 * content URL and locates the APK file by a name built from the raw URL. A static field holds the
 * live instance from onCreate until onDestroy.
 */
package com.tormevex.sdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.DownloadManager2;
import com.tormevex.sdk.other.NetworkUtils;
import com.tormevex.sdk.other.AdImageResource;
import com.tormevex.sdk.other.BrowserWebViewClient2;
import com.tormevex.sdk.other.BrowserChromeClient2;
import com.tormevex.sdk.other.BackButtonClickListener;
import com.tormevex.sdk.other.BackTextClickListener;
import com.tormevex.sdk.other.PositiveClickListener;
import com.tormevex.sdk.other.NegativeClickListener;
import com.tormevex.sdk.other.ApkNameUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TataNativeBrowser extends Activity{

	/**
	 * Intent extra keys shared by open(), bindNativeResponseData() and initializeWebView();
	 * DESTINATION_URL_TITLE has the same text as the literal "title" used below, so both refer to
	 * one extra.
	 */
	public static final String DESTINATION_URL_KEY = "URL";
    public static final String DESTINATION_RAWURL_KEY = "RAW_URL";
    public static final String DESTINATION_URL_TITLE = "title";
    public static final String DESTINATION_APPURL_KEY = "appUrl";
    public static final String DESTINATION_NATIVE_DATA = "native_data";

	/**
	 * Set in onCreate and cleared in onDestroy, so getTataActivity() returns null whenever no
	 * instance is between those two calls.
	 */
	private static TataNativeBrowser mTataNativeBrowser;

	// Buttons and such.
	private ImageButton mBackButton;
	private TextView backText;
	private WebView mWebView;

	// Id of the title bar, used to place the web view below it.
	private static final int INNER_LAYOUT_ID = 1;

	/**
	 * Read from the DESTINATION_NATIVE_DATA extra; stays null when the launching Intent did not
	 * carry it, as with open().
	 */
	private Map<String, Object> nativeDatas;

	/**
	 * The default title is stored first and then replaced under the same key when the ad has its
	 * own title. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an Application start
	 * this screen.
	 */
	public static void open(final Context context, final String contentUrl, final NativeResponse nativeResponse) {
		final Intent i = new Intent(context, TataNativeBrowser.class);
		i.putExtra(DESTINATION_URL_TITLE, "应用下载");
		i.putExtra(DESTINATION_URL_KEY, contentUrl);
		i.putExtra(DESTINATION_RAWURL_KEY, nativeResponse.getClickDestinationUrl());
		i.putExtra(DESTINATION_APPURL_KEY, (String) nativeResponse.getExtra("appUrl"));
		final String title = nativeResponse.getTitle();
		if (title != null) {
			i.putExtra("title", title);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Only acts when the response extras are a HashMap; it puts four ad fields into that same map
	 * object and attaches it as a Serializable extra, which initializeWebView later reads into
	 * nativeDatas.
	 */
	public static void bindNativeResponseData(NativeResponse info, Intent i) {
		if (info.getExtras() instanceof HashMap) {
			HashMap data = (HashMap) info.getExtras();
			if (data != null) {
				data.put("title", info.getTitle());
				data.put("text", info.getText());
				data.put("iconimage", info.getIconImageUrl());
				data.put("mainimage", info.getMainImageUrl());
				i.putExtra(DESTINATION_NATIVE_DATA, data);
			}
		}
	}

	public static TataNativeBrowser getTataActivity() {
		return mTataNativeBrowser;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Publishes this instance for getTataActivity() before any view exists.
        mTataNativeBrowser = this;

		// Ask for window features. We do this first so that the various
		// operations can take place before or after we explicitly
		// set the content view; otherwise, the results from requesting window
		// features will be ignored after the view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setResult(Activity.RESULT_OK);

        // Window features have to be requested before setContentView, otherwise the platform
        // throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        // Begin creating the view hierarchy!
        setContentView(getMPbBrowserView());

		// Must follow setContentView(getMPbBrowserView()), because that call creates mWebView,
		// mBackButton and backText, which these two methods use.
		initializeWebView();
		initializeButtons();

		// Creates the CookieSyncManager singleton that onPause and onResume later fetch with
		// getInstance.
		enableCookies();
	}

	private void initializeButtons() {
		mBackButton.setBackgroundColor(Color.TRANSPARENT);
		mBackButton.setOnClickListener(new BackButtonClickListener(this));
		backText.setOnClickListener(new BackTextClickListener(this));
	}

	private void enableCookies() {
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onDestroy() {	    
	    super.onDestroy();
	    if(mWebView != null)
	    	mWebView.destroy();

		mTataNativeBrowser = null;
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Cookie syncing is stopped while hidden and restarted in onResume, pairing with
	    // enableCookies.
	    CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    CookieSyncManager.getInstance().startSync();
	}

	/**
	 * JavaScript has to be enabled for the page to call the bridge methods.
	 */
	private void initializeWebView() {
		WebSettings webViewSettings = mWebView.getSettings();
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setSupportZoom(true);
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setUseWideViewPort(true);

		// With no page URL the activity finishes and nothing is loaded or attached, but onCreate
		// still goes on to set up buttons and cookies on the built views.
		final String appUrl = getIntent().getStringExtra(DESTINATION_APPURL_KEY);
		if (TextUtils.isEmpty(appUrl)) {
			finish();
			return;
		}
		nativeDatas = (Map) getIntent().getSerializableExtra(DESTINATION_NATIVE_DATA);
		setTitle(getIntent().getStringExtra("title"));

		mWebView.loadUrl(appUrl);
		// The bridge receives the content URL, which keys the download task, and the raw click
		// URL, which names the APK file; page scripts reach it under the given name.
		mWebView.addJavascriptInterface(new JsBridge(getIntent().getStringExtra(DESTINATION_URL_KEY), getIntent().getStringExtra(DESTINATION_RAWURL_KEY)), "youdaosdk");

		mWebView.setHorizontalScrollBarEnabled(false);
	    mWebView.setVerticalScrollBarEnabled(false);
	    
	    mWebView.setWebViewClient(new BrowserWebViewClient2(this));
	    mWebView.setWebChromeClient(new BrowserChromeClient2(this));
	}

	/**
	 * Builds a vertical layout holding a relative layout, where a title bar with a back arrow and
	 * label is pinned to the top and the WebView fills the remaining space under it.
	 */
	private View getMPbBrowserView() {
		LinearLayout outerLayout = new LinearLayout(this);
		outerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		outerLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		outerLayout.addView(relativeLayout);

		LinearLayout buttonLinearLayout = new LinearLayout(this);
		// The same id is referenced by the BELOW rule on the WebView, so changing one without the
		// other breaks the placement.
		buttonLinearLayout.setId(INNER_LAYOUT_ID);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		buttonLinearLayout.setLayoutParams(titleLayoutParams);

		buttonLinearLayout.setBackgroundDrawable(AdImageResource.BACKGROUND.decodeImage(this));
        relativeLayout.addView(buttonLinearLayout);
		mBackButton = getButton(AdImageResource.THIN_LEFT_ARROW.decodeImage(this));
		backText = getBackTextView();
		buttonLinearLayout.addView(mBackButton);
        buttonLinearLayout.addView(backText);

		mWebView = new WebView(this);
        RelativeLayout.LayoutParams browserLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
	    browserLayoutParams.addRule(RelativeLayout.BELOW, INNER_LAYOUT_ID);
        mWebView.setLayoutParams(browserLayoutParams);
        relativeLayout.addView(mWebView);
        
        return outerLayout;
	}

	private TextView getBackTextView(){
		TextView titleView = new TextView(this);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
		titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setText("推荐应用");
        titleView.setSingleLine(true);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Leaves 80 pixels of the screen width for the back arrow; on a 1080-pixel-wide screen the
        // label gets 1000 pixels.
        titleView.setWidth(metrics.widthPixels - 80);
        titleView.setTextColor(Color.WHITE);
        return titleView;
	}

    private ImageButton getButton(final Drawable drawable) {
        ImageButton button = new ImageButton(this);
        LinearLayout.LayoutParams titleLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(titleLayoutParams);
        button.setImageDrawable(drawable);
        return button;
    }

	@SuppressLint("JavascriptInterface")
	public class JsBridge {

		public String url;
		private String rawUrl;

		public JsBridge(String url, String rawUrl) {
			this.url = url;
			this.rawUrl = rawUrl;
		}

		/**
		 * The APK name comes from the raw click URL while the task is found by the content URL, so
		 * both strings must match what was used when the download started.
		 */
		private File getApkFile() {
			String fileName = com.tormevex.sdk.other.ApkNameUtil.getApkName(rawUrl);
			DownloadManager2.DownloadTask2 task = DownloadManager2.getInstance().getTask(url);
			String path = null;
			// Without a task or its own options, fall back to the default download location
			if (task != null && task.getOptionsProvider() != null) {
				path = task.getOptionsProvider().getIDownloadOptions().getApkFilePath(fileName);
			} else {
				path = new NativeDownloadOptions().getApkFilePath(fileName);
			}
			return new File(path);
		}

		@JavascriptInterface
		public boolean isWifi() {
			return com.tormevex.sdk.other.NetworkUtils.isWifi(TataNativeBrowser.this);
		}

		@JavascriptInterface
		public boolean isNetworkConnected() {
			return com.tormevex.sdk.other.NetworkUtils.isConnected(TataNativeBrowser.this);
		}

		/**
		 * Off Wi-Fi it only shows a confirmation dialog and returns; the download itself starts
		 * here only on Wi-Fi. The dialog is built on the UI thread because this method runs on a
		 * bridge thread.
		 */
		@JavascriptInterface
		public void startDownload(){
			if(!com.tormevex.sdk.other.NetworkUtils.isWifi(TataNativeBrowser.this)){
				runOnUiThread(() -> {
					final AlertDialog.Builder builder = new AlertDialog.Builder(TataNativeBrowser.this);
					builder.setTitle("应用下载");
					builder.setMessage("目前您处于非wifi环境中，是否\n继续下载？");
					// Inside the lambda, this still means the JsBridge instance, so both listeners
					// receive the bridge rather than the activity.
					builder.setPositiveButton("确认", new PositiveClickListener(this));
					builder.setNegativeButton("取消", new NegativeClickListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
				});
				return;
			}
			DownloadManager2.getInstance().startDownload(TataNativeBrowser.this, url);
		}

		@JavascriptInterface
		public String getUrl(){
			return url;
		}

		/**
		 * True when the APK file is present at the path getApkFile resolves, whether or not a task
		 * exists.
		 */
		@JavascriptInterface
		public boolean isAppDownLoad(){
			File file = getApkFile();
			return file != null && file.exists();
		}

		/**
		 * Returns 100 for a finished task, -1 for no task, a failed task or one that is not
		 * running, and otherwise a whole-number percentage.
		 */
		@JavascriptInterface
		public int getProgress(){
			DownloadManager2.DownloadTask2 task = DownloadManager2.getInstance().getTask(url);
			if(task != null && task.isFinished()){
				return 100;
			} else if(task != null && (task.isFailed() || !task.isRunning())) {
				return -1;
			} else if (task != null) {
				// Dividing by at least 1 avoids division by zero when the total is still unknown.
				// For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
				long percent = task.getDownloadedBytes() * 100 / Math.max(1, task.getTotalBytes());
				if (percent > 100) {
					return 100;
				}
				return (int) percent;
			}
			return -1;
		}

		/**
		 * The platform throws NameNotFoundException for a package that is not installed, which is
		 * turned into false here.
		 */
		@JavascriptInterface
		public boolean isAppInstall(String PackageName){
			try{
				PackageInfo packageInfo = getPackageManager().getPackageInfo(PackageName, 0);
				if(packageInfo != null){
					return true;
				}
			}catch (PackageManager.NameNotFoundException e) {
			}
			return false;
		}

		/**
		 * Launches the app when installed; otherwise, if the APK file is on disk, opens the system
		 * installer for it; otherwise does nothing.
		 */
		@JavascriptInterface
		public void openApp(String PackageName){
			if(isAppInstall(PackageName)){
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
				if (launchIntent != null) {
					startActivity(launchIntent);
				}
			} else if(isAppDownLoad()){
				Intent mIntent = new Intent();
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.setAction(Intent.ACTION_VIEW);
				try{
					String packageName = TataNativeBrowser.this.getPackageName();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(TataNativeBrowser.this, packageName + ".fileprovider", getApkFile());
						mIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						mIntent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
					}
					startActivity(mIntent);
				}catch (Exception e) {
				}
			}
		}

		/**
		 * Does nothing when no task exists for the content URL.
		 */
		@JavascriptInterface
		public void pauseDownload(){
			DownloadManager2.DownloadTask2 task = DownloadManager2.getInstance().getTask(url);
			if(task != null){
				task.pause();
			}
		}

		/**
		 * Returns null rather than an empty collection when no native data was passed.
		 */
		@JavascriptInterface
		public Collection<String> getNativeKeys() {
			if (nativeDatas != null) {
				return nativeDatas.keySet();
			}
			return null;
		}

		@JavascriptInterface
		public String getNativeValue(String name) {
			if (nativeDatas != null) {
				// String.valueOf turns a missing key or a null value into the text "null" instead
				// of returning null.
				return String.valueOf(nativeDatas.get(name));
			}
			return null;
		}
	}

}
