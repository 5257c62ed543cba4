/*
 * Shows an HTML or local-image ad in a full-screen activity and reports its lifecycle through
 * broadcasts. createIntent or start packs the markup, size, splash, click and button options into
 * extras. onCreate reads them back, sizes the window, builds the ad view through getAdView and
 * wraps it in a CloseableLayout. onResume, onKeyDown and onDestroy send show, back and dismiss
 * actions through InterstitialForwardingBroadcastReceiver. A splash ad finishes itself on resume
 * once setClicked(true) has been called.
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.sdk.other.DeviceInfo2;
import com.tormevex.sdk.other.ResponseFormat;
import com.tormevex.sdk.other.NetworkUtils;
import com.tormevex.sdk.other.HtmlInterstitialWebView;
import com.tormevex.sdk.other.InterstitialWebViewClient;
import com.tormevex.sdk.other.InterstitialImageListener;
import com.tormevex.sdk.other.CloseListener;
import com.tormevex.sdk.other.FinishOnClickListener;
import com.tormevex.sdk.other.AddCloseableViewRunnable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TataInterstitialActivity extends Activity {

    /**
     * Set to each new instance in onCreate and returned by getActivity, so it refers to the most
     * recently created one.
     */
    private static Activity activity;
    /**
     * Read in onResume; only setClicked changes it.
     */
    protected boolean isClicked = false;
    public CloseableLayout mCloseableLayout;
    /**
     * Created by getAdView during onCreate and destroyed in onDestroy, so onDestroy relies on
     * onCreate having finished.
     */
    public HtmlInterstitialWebView mHtmlInterstitialWebView;

    /**
     * Puts every option into extras under the keys that onCreate and getAdView read back; a width
     * or height of 0 makes onCreate use the display size. FLAG_ACTIVITY_NEW_TASK lets the intent
     * start from a context that is not an Activity.
     */
    public static Intent createIntent(Context context, String html, int width, int height, boolean splash, boolean click, boolean showClose, boolean showSkip, int gravity, boolean showStatusBar, boolean showTitleBar) {
        int k = 226 % 2;
        if (k != 0) {
            int m = 4 - k ^ 0x1c;
        }
        k = 58 % 2;
        if (k != 0) {
            int m = 98 - (98 - ((k ^ 0x23) & 0x11));
        }
        Intent intent = new Intent(context, TataInterstitialActivity.class);
        intent.putExtra("Html-Response-Body", html);
        intent.putExtra("com_youdao_ad_width", width);
        intent.putExtra("com_youdao_ad_height", height);
        intent.putExtra("show_close_button", showClose);
        intent.putExtra("show_skip_button", showSkip);
        intent.putExtra("close_gravity", gravity);
        intent.putExtra("is_splash", splash);
        intent.putExtra("is_click", click);
        intent.putExtra("is_show_status_bar", showStatusBar);
        intent.putExtra("is_show_title_bar", showTitleBar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Activity getActivity() {
        int i = 124 % 2;
        if (i != 0) {
            int k = (i & 0x2d) * 67;
        }
        i = 92 % 2;
        if (i != 0) {
            i += 120;
            int k = 112 - (i | 0x58);
        }
        return activity;
    }

    /**
     * Builds a web view that is never attached to a window, with clicks disabled and an
     * InterstitialWebViewClient bound to inter. It loads the raw markup, whereas getAdView passes
     * it through wrapHtml first; the view is neither returned nor stored.
     */
    public static void preRenderHtml(Context context, String html, InterstitialAdListener listener, TataInterstitial inter) {
        HtmlInterstitialWebView webView = new HtmlInterstitialWebView(context);
        webView.initialize();
        webView.setClickEnabled(false);
        webView.setWebViewClient(new InterstitialWebViewClient(inter));
        webView.loadHtml(html);
    }

    public static void start(Context context, String html, int width, int height, boolean splash, boolean click, boolean showClose, boolean showSkip, int gravity, boolean showStatusBar, boolean showTitleBar) {
        int k = 196 % 2;
        if (k != 0) {
            k += 59;
            int m = k | 0x73;
        }
        k = 14 % 2;
        if (k != 0) {
            int m = (k * 49 * 40 & 0x2a) + 70;
        }
        Intent intent = createIntent(context, html, width, height, splash, click, showClose, showSkip, gravity, showStatusBar, showTitleBar);
        // setFlags replaces every flag createIntent added, so this intent carries only
        // FLAG_ACTIVITY_NO_ANIMATION.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Compresses the bitmap to PNG in memory and returns it as Base64; flag 2 is Base64.NO_WRAP,
     * so the result has no line breaks. PNG is lossless, so the quality of 100 has no effect. On
     * IOException the trace is printed and the result is the empty string.
     */
    public String bitmaptoString(Bitmap bitmap) {
        int i = 102 % 2;
        if (i != 0) {
            int k = (i | 0x78) * 16 + 58 | 0x69;
        }
        i = 100 % 2;
        if (i != 0) {
            i += 46;
            int k = i ^ 0x20;
        }
        StringBuffer string = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte bitmapBytes[] = baos.toByteArray();
            string.append(Base64.encodeToString(bitmapBytes, 2));
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println((new StringBuilder("string..")).append(string.length()).toString());
        return string.toString();
    }

    public View getAdView() {
        int j = 114 % 2;
        if (j != 0) {
            j += 36;
            int k = 40 - (j + 75 | 0x22);
        }
        j = 26 % 2;
        if (j != 0) {
            j += 115;
            int k = 103 - j;
        }
        Intent intent = getIntent();
        // This extra must be present, since a null value makes startsWith below throw.
        String html = intent.getStringExtra("Html-Response-Body");
        // When the extras are absent, splash defaults to false and click defaults to true.
        mHtmlInterstitialWebView = new HtmlInterstitialWebView(this, intent.getBooleanExtra("is_splash", false), intent.getBooleanExtra("is_click", true));
        mHtmlInterstitialWebView.initialize();
        // "local:" 前缀表示本地图片广告
        if (html.startsWith("local:")) {
            ArrayList<String> localImgs = new ArrayList<>();
            // Drops the six-character prefix, so "local:ad.png" yields "ad.png".
            String imgUrl = html.substring(6);
            localImgs.add(imgUrl);
            // The path goes to ImageService as a one-element list, and InterstitialImageListener
            // gets this activity and the same path. The web view is still returned below, with no
            // HTML loaded into it here.
            ImageService.get(this, localImgs, new InterstitialImageListener(this, imgUrl));
        } else {
            String adHtml = HtmlInterstitialWebView.wrapHtml(html);
            mHtmlInterstitialWebView.loadHtml(adHtml);
        }
        return mHtmlInterstitialWebView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView below, or
        // the platform throws. Splash ads always drop the title bar.
        activity = this;
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_splash", false) || !intent.getBooleanExtra("is_show_title_bar", false))
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Splash ads always hide the status bar.
        if (intent.getBooleanExtra("is_splash", false) || !intent.getBooleanExtra("is_show_status_bar", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs after the window flags are set and before addView below; it also creates the web
        // view that onDestroy destroys.
        View adView = getAdView();
        mCloseableLayout = new CloseableLayout(this, intent.getBooleanExtra("show_close_button", false), intent.getBooleanExtra("show_skip_button", false), intent.getIntExtra("close_gravity", 0));
        mCloseableLayout.setOnCloseListener(new CloseListener(this));
        android.widget.FrameLayout.LayoutParams lp;
        // Here a missing is_splash extra counts as splash, unlike the earlier checks, which
        // default to false. Intents from createIntent always carry it.
        if (!intent.getBooleanExtra("is_splash", true)) {
            int widthDepInt = intent.getIntExtra("com_youdao_ad_width", 0);
            int heightDepInt = intent.getIntExtra("com_youdao_ad_height", 0);
            Display defDisplay = getWindowManager().getDefaultDisplay();
            // A requested size of 0 falls back to the display's size in that dimension.
            int defWidth = widthDepInt != 0 ? widthDepInt : defDisplay.getWidth();
            int defHeight = heightDepInt != 0 ? heightDepInt : defDisplay.getHeight();
            getWindow().getAttributes();
            // 按屏幕尺寸等比缩小，不放大
            float maxLevel = Math.max(1.0F, Math.max((float)((1.0D * (double)defWidth) / (double)defDisplay.getWidth()), (float)((1.0D * (double)defHeight) / (double)defDisplay.getHeight())));
            lp = new android.widget.FrameLayout.LayoutParams((int)Math.ceil(defWidth / maxLevel), (int)Math.ceil(defHeight / maxLevel));
        } else {
            lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        mCloseableLayout.addView(adView);
        setContentView(mCloseableLayout, lp);
        // Draws the skip button by hand: a 200x200 bitmap holding a circle of radius 60 in
        // translucent black (opaque black at alpha 40), with white text of size 45 near its
        // centre.
        if (intent.getBooleanExtra("show_skip_button", false)) {
            Paint paint = new Paint();
            Bitmap bitmap = Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(-0x1000000);
            paint.setAlpha(40);
            canvas.drawCircle(100F, 100F, 60F, paint);
            paint.setTextSize(45F);
            paint.setColor(-1);
            canvas.drawText("\u8df3\u8fc7", 58F, 115F, paint);
            ImageView closeImageView = new ImageView(this);
            android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(200, 200);
            // The close_gravity extra also places the skip button and defaults to 0.
            layoutparams.gravity = intent.getIntExtra("close_gravity", 0);
            closeImageView.setImageBitmap(bitmap);
            closeImageView.setOnClickListener(new FinishOnClickListener(this));
            // The Handler is bound to the thread running onCreate, so the button is handed to
            // AddCloseableViewRunnable one second later rather than shown at once.
            Handler handler = new Handler();
            AddCloseableViewRunnable runnable = new AddCloseableViewRunnable(this, closeImageView, layoutparams);
            handler.postDelayed(runnable, 1000L);
        }
        // Sets the NetworkUtils response format from the format header that DeviceInfo2 reports
        // for this context.
        NetworkUtils.setResponseFormat(this, ResponseFormat.fromHeader(DeviceInfo2.getInstance(this).getFormatHeader()));
    }

    @Override
    public void onDestroy() {
        int i = 106 % 2;
        if (i != 0) {
            int k = 30 - i | 0x62;
        }
        i = 138 % 2;
        if (i != 0) {
            int k = (56 - (91 - i & 0x6c)) * 98;
        }
        // Empties the layout, then sends the dismiss broadcast, then destroys the web view.
        mCloseableLayout.removeAllViews();
        InterstitialForwardingBroadcastReceiver.broadcastAction(this, "com.tormevex.action.interstitial.dismiss");
        mHtmlInterstitialWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        int k = 188 % 2;
        if (k != 0) {
            int m = k * 59 & 0x4d;
        }
        k = 82 % 2;
        if (k != 0) {
            int m = 7 - (k | 0x16) ^ 0xa;
        }
        // Returning true consumes the key, so the default back handling
        // (finishing the activity) never runs. The only effect of pressing back is the broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InterstitialForwardingBroadcastReceiver.broadcastAction(this, "com.tormevex.action.interstitial.back");
            return true;
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public void onResume() {
        int j = 246 % 2;
        if (j != 0) {
            j += 82;
            int k = j * 62 ^ 0x49 ^ 1;
        }
        j = 20 % 2;
        if (j != 0) {
            j += 39;
            int k = j & 0x76 & 0x6c;
        }
        super.onResume();
        Intent intent = getIntent();
        // A clicked splash ad closes as soon as it resumes. Every other resume, including the
        // first, sends a show broadcast, so one activity can send show several times.
        if (isClicked && intent.getBooleanExtra("is_splash", false)) {
            finish();
        } else {
            InterstitialForwardingBroadcastReceiver.broadcastAction(this, "com.tormevex.action.interstitial.show");
        }
    }

    /**
     * This is the only way isClicked changes, and the change takes effect at the next onResume.
     */
    public void setClicked(boolean flag) {
        int i = 42 % 2;
        if (i != 0) {
            int k = 104 - i + 41;
        }
        i = 208 % 2;
        if (i != 0) {
            int k = (i ^ 0x6f) * 107 | 0x67;
        }
        isClicked = flag;
    }
}
