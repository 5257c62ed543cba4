/*
 * Full-screen in-app browser Activity: open starts it with the URL in an intent extra. onCreate
 * builds the view tree in code, loads that URL in a WebView and wires four toolbar buttons to
 * listeners that receive this Activity. The public webView and button fields are assigned only in
 * buildLayout, so initWebView and bindButtons must run after it. Cookie syncing starts in
 * onCreate, stops in onPause and restarts in onResume.
 */
package com.tormevex.sdk.extra.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.AdImageResource;
import com.tormevex.sdk.other.BrowserWebViewClient3;
import com.tormevex.sdk.other.BrowserChromeClient3;
import com.tormevex.sdk.other.BackButtonListener;
import com.tormevex.sdk.other.ForwardButtonListener;
import com.tormevex.sdk.other.RefreshButtonListener;
import com.tormevex.sdk.other.CloseButtonListener;

public class TataBrowser extends Activity {
	public WebView webView;
	public ImageButton backButton;
	public ImageButton forwardButton;
	public ImageButton refreshButton;
	public ImageButton closeButton;

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// Reads the extra stored by open under the URL key; if the extra is absent, getStringExtra
		// gives null.
		webView.loadUrl(getIntent().getStringExtra(URL));
		webView.setWebViewClient(new BrowserWebViewClient3(this));
		webView.setWebChromeClient(new BrowserChromeClient3(this));
	}

	private void bindButtons() {

		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setOnClickListener(new BackButtonListener(this));
		forwardButton.setBackgroundColor(Color.TRANSPARENT);
		forwardButton.setOnClickListener(new ForwardButtonListener(this));
		refreshButton.setBackgroundColor(Color.TRANSPARENT);
		refreshButton.setOnClickListener(new RefreshButtonListener(this));
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new CloseButtonListener(this));
	}

	private void startCookieSync() {
		// createInstance must run before getInstance, which onPause and onResume also call.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	private View buildLayout() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(relativeLayout);

		LinearLayout buttonLayout = new LinearLayout(this);
		// Id 1 is the anchor for the WebView's RelativeLayout.ABOVE rule further down, so changing
		// one means changing the other.
		buttonLayout.setId(1);
		RelativeLayout.LayoutParams footerParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the toolbar to the bottom edge of the RelativeLayout.
		footerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setLayoutParams(footerParam);
		buttonLayout
				.setBackgroundDrawable(AdImageResource.BACKGROUND
						.decodeImage(this));
		relativeLayout.addView(buttonLayout);

		backButton = createButton(AdImageResource.LEFT_ARROW
				.decodeImage(this));
		forwardButton = createButton(AdImageResource.RIGHT_ARROW
				.decodeImage(this));
		refreshButton = createButton(AdImageResource.REFRESH
				.decodeImage(this));
		closeButton = createButton(AdImageResource.CLOSE
				.decodeImage(this));

		// The order of adding sets the buttons from left to right: back, forward, refresh, close.
		buttonLayout.addView(backButton);
		buttonLayout.addView(forwardButton);
		buttonLayout.addView(refreshButton);
		buttonLayout.addView(closeButton);

		webView = new WebView(this);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The WebView fills the space above the toolbar, so the page is never drawn beneath the
		// buttons.
		layoutParam.addRule(RelativeLayout.ABOVE, 1);
		webView.setLayoutParams(layoutParam);
		relativeLayout.addView(webView);

		return linearLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RESULT_OK is set before anything else, so it stays the result unless later code replaces
		// it.
		setResult(RESULT_OK);
		// show the progress indicator in the title bar
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		// setContentView comes after requestFeature because window features cannot be requested
		// once content is set.
		setContentView(buildLayout());
		// intialize webview settings
		initWebView();
		// add custom back, forward, refresh and close buttons
		bindButtons();
		// handles loading cookies
		startCookieSync();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Relies on the CookieSyncManager instance created in onCreate; onResume restarts the
		// sync.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	private ImageButton createButton(Drawable image) {
		ImageButton button = new ImageButton(this);
		// Each of the four buttons has weight 1.0, so they split the toolbar width equally, a
		// quarter each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		params.gravity = Gravity.CENTER_VERTICAL;
		button.setLayoutParams(params);
		button.setImageDrawable(image);
		return button;
	}

	/**
	 * Extra key written by open and read back by initWebView.
	 */
	private static final String URL = "URL";

	/** Opens the ad's landing page in this browser. */
	public static void open(Context context, String url, NativeResponse response) {
		Intent intent = new Intent(context, TataBrowser.class);
		intent.putExtra(URL, url);
		// NEW_TASK lets a context that is not an Activity, such as the application context, start
		// this Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
