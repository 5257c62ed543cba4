/*
 * Robolectric tests of the ad SDK against the StubServer. Native ads load for a slot, report
 * impressions and clicks, refresh and fail, and an interstitial opens full screen. The server
 * counts each event in its ad_events store, and count() reads those counters. The counts persist
 * between tests on the same server, so tests take a starting count and wait for it to rise by
 * exactly one. answer holds what a slot's network listener last received, shared through loader()
 * and creativeIds(). Results come from background requests, so tests poll with waitUntil.
 */
package com.tormevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.sdk.common.TataNativeBrowser;
import com.tormevex.sdk.extra.common.TataBrowser;
import com.tormevex.sdk.nativeads.InterstitialAdListener;
import com.tormevex.sdk.nativeads.NativeAds;
import com.tormevex.sdk.nativeads.TataInterstitial;
import com.tormevex.sdk.nativeads.TataInterstitialActivity;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataMultiNative;
import com.zenmeria.erguo.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest extends ServerTestBase {

    /**
     * Builds the counter key from the slot and the event key; for example, demo-native and
     * imp|c101 give demo-native|imp|c101. A missing entry counts as zero.
     */
    static int count(String slot, String key) {
        Object n = server.store("ad_events").get(slot + "|" + key);
        return n == null ? 0 : ((AtomicInteger) n).get();
    }

    /** The README example: load two ads for a slot, show the first, report its impression, tap it. */
    @Test
    public void nativeAdLoadsShowsAndReportsImpressionAndClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView titleView = new TextView(activity);
        ImageView imageView = new ImageView(activity);
        FrameLayout adView = new FrameLayout(activity);
        NativeAds[] loaded = new NativeAds[1];
        Object[] failed = new Object[1];
        // The listener fills the title and image from the first ad, binds the ad view, and records
        // impressions for the whole response list.
        TataMultiNative loader = new TataMultiNative(activity, "demo-native",
                new TataMultiNative.TataMultiNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAds ads) {
                        NativeResponse ad = ads.getNativeResponses().get(0);
                        titleView.setText(ad.getTitle());
                        ad.loadMainImage(imageView);
                        ad.prepare(adView);
                        // Passing every response records an impression for c102 too, although only
                        // c101 is bound to a view; the later wait checks both.
                        ads.recordImpression(adView, ads.getNativeResponses());
                        loaded[0] = ads;
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode code) {
                        failed[0] = code;
                    }
                });
        // Counts taken before the request; the server keeps them across tests, so only the
        // increase is checked.
        int imp101 = count("demo-native", "imp|c101"), imp102 = count("demo-native", "imp|c102");
        int clk101 = count("demo-native", "clk|c101"), clk102 = count("demo-native", "clk|c102");
        loader.makeRequest(2);
        // Either callback ends the wait; a failure is then reported by the next assertion.
        waitUntil(() -> loaded[0] != null || failed[0] != null);
        assertEquals(null, failed[0]);
        assertEquals(2, loaded[0].getNativeResponses().size());
        assertEquals("每日英语听力", titleView.getText().toString());
        waitUntil(() -> count("demo-native", "imp|c101") == imp101 + 1 && count("demo-native", "imp|c102") == imp102 + 1);

        // A click on the prepared view must count one click for c101 only, and then start the
        // landing page.
        adView.performClick();
        waitUntil(() -> count("demo-native", "clk|c101") == clk101 + 1);
        assertEquals(clk102, count("demo-native", "clk|c102"));
        Intent[] landing = new Intent[1];
        // The landing start may come after the click is reported, so the application's
        // started-activity queue is polled. The assignment inside the lambda keeps the intent it
        // found.
        waitUntil(() -> (landing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TataBrowser.class.getName(), landing[0].getComponent().getClassName());
        assertEquals("http://ads.example/files/ad/landing.html", landing[0].getStringExtra("URL"));
    }

    /** What the slot's network listener received: the ads, or the error code. */
    static Object[] answer = new Object[1];

    /**
     * Clears answer and returns a new loader whose listener stores either the ads or the error
     * code there.
     */
    static TataMultiNative loader(Activity activity, String slot) {
        answer[0] = null;
        return new TataMultiNative(activity, slot, new TataMultiNative.TataMultiNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAds ads) {
                answer[0] = ads;
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                answer[0] = code;
            }
        });
    }

    /**
     * Lists the creative ids of the last loaded ads, in order. Call it only after a successful
     * load, because an error code in answer makes the cast throw.
     */
    static List<String> creativeIds() {
        List<String> ids = new ArrayList<>();
        for (NativeResponse r : ((NativeAds) answer[0]).getNativeResponses()) {
            ids.add(r.getCreativeId());
        }
        return ids;
    }

    @Test
    public void aRefreshAsksForAdsNotSeenYetWhileANewRequestStartsOver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TataMultiNative loader = loader(activity, "demo-native");
        loader.makeRequest(2);
        waitUntil(() -> answer[0] != null);
        assertEquals(Arrays.asList("c101", "c102"), creativeIds());

        // answer is reset before each call so that waitUntil waits for the new result.
        answer[0] = null;
        // A refresh skips c101 and c102, which this loader has already served, and returns c103.
        loader.refreshRequest(1);
        waitUntil(() -> answer[0] != null);
        assertEquals(Arrays.asList("c103"), creativeIds());

        answer[0] = null;
        // makeRequest starts over, so c101 comes back first.
        loader.makeRequest(1);
        waitUntil(() -> answer[0] != null);
        assertEquals(Arrays.asList("c101"), creativeIds());
    }

    @Test
    public void impressionAndClickAreReportedOncePerAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader(activity, "demo-native").makeRequest(1);
        waitUntil(() -> answer[0] != null);
        NativeAds ads = (NativeAds) answer[0];
        FrameLayout adView = new FrameLayout(activity);
        // prepare binds the ad to the view so that a tap on the view is reported.
        ads.getNativeResponses().get(0).prepare(adView);
        int imp = count("demo-native", "imp|c101"), clk = count("demo-native", "clk|c101");
        ads.recordImpression(adView, ads.getNativeResponses());
        waitUntil(() -> count("demo-native", "imp|c101") == imp + 1);
        adView.performClick();
        waitUntil(() -> count("demo-native", "clk|c101") == clk + 1);

        // A second impression and a second tap for the same ad must not be reported again.
        ads.recordImpression(adView, ads.getNativeResponses());
        adView.performClick();
        // No event is awaited here, so the test idles and sleeps about 400 ms (20 × 20 ms) to give
        // any late report time to arrive before checking that the counts are unchanged.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(imp + 1, count("demo-native", "imp|c101"));
        assertEquals(clk + 1, count("demo-native", "clk|c101"));
    }

    @Test
    public void aTapIsOneClickForTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TataMultiNative loader = loader(activity, "demo-native");
        AtomicInteger clicks = new AtomicInteger();
        // This is the app-side event listener, which is separate from the network listener that
        // loader() set.
        loader.setMultiNativeEventListener(new TataNative.TataNativeEventListener() {
            public void onNativeImpression(View view, NativeResponse ad) { }
            public void onNativeClick(View view, NativeResponse ad) { clicks.incrementAndGet(); }
        });
        loader.makeRequest(1);
        waitUntil(() -> answer[0] != null);
        FrameLayout adView = new FrameLayout(activity);
        ((NativeAds) answer[0]).getNativeResponses().get(0).prepare(adView);
        adView.performClick();
        // The check runs with no waiting, so the click callback must run during performClick
        // itself, and exactly once.
        assertEquals(1, clicks.get());
    }

    /** Off wifi, the download page's startDownload, called on the page's bridge thread, first asks to confirm. */
    @Test
    public void downloadPageOffWifiAsksBeforeDownloading() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TataNativeBrowser.class)
                .putExtra(TataNativeBrowser.DESTINATION_URL_KEY, "http://ads.example/files/ad/app.apk")
                .putExtra(TataNativeBrowser.DESTINATION_APPURL_KEY, "http://ads.example/files/ad/landing.html");
        TataNativeBrowser browser = Robolectric.buildActivity(TataNativeBrowser.class, i).setup().get();
        // Walks from the content view through two first children down to the browser's top layout,
        // whose second child is the WebView.
        ViewGroup top = (ViewGroup) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The bridge object is fetched under the name the browser registered it with.
        TataNativeBrowser.JsBridge bridge = (TataNativeBrowser.JsBridge) shadowOf((WebView) top.getChildAt(1)).getJavascriptInterface("youdaosdk");
        // startDownload is called from another thread, as a call from the page would be. The join
        // and the idle then run whatever it posted to the main looper.
        Thread page = new Thread(bridge::startDownload);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        // A showing AlertDialog is expected, asking for confirmation before the download.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aSlotWithoutAdsOrNoNetworkFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A slot the server has no ads for must fail with EMPTY_AD_RESPONSE.
        loader(activity, "no-such-slot").makeRequest(1);
        waitUntil(() -> answer[0] != null);
        assertEquals(NativeErrorCode.EMPTY_AD_RESPONSE, answer[0]);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        loader(activity, "demo-native").makeRequest(1);
        // No waitUntil is used, so CONNECTION_ERROR must reach the listener during makeRequest
        // itself.
        assertEquals(NativeErrorCode.CONNECTION_ERROR, answer[0]);
    }

    @Test
    public void interstitialLoadsAndShowsFullScreenWithItsImpression() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] state = new Object[1];
        TataInterstitial ad = new TataInterstitial(activity, "demo-interstitial", new InterstitialAdListener() {
            public void onInterstitialLoaded(TataInterstitial i) { state[0] = "loaded"; }
            public void onInterstitialFailed(TataInterstitial i, NativeErrorCode code) { state[0] = code; }
            public void onInterstitialShown(TataInterstitial i) { }
            public void onInterstitialClicked(TataInterstitial i) { }
            public void onInterstitialDismissed(TataInterstitial i) { }
            public void onInterstitialBackPressed(TataInterstitial i) { }
            public void onConfirmDialogClicked(TataInterstitial i) { }
        });
        int imp = count("demo-interstitial", "imp|c201");
        // The load result is stored as the string loaded, or as the error code.
        ad.load(null);
        waitUntil(() -> state[0] != null);
        assertEquals("loaded", state[0]);
        assertTrue(ad.isReady());

        // show() is expected to record a start of TataInterstitialActivity on the application; the
        // c201 impression is then awaited on the server.
        ad.show();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TataInterstitialActivity.class.getName(), screen.getComponent().getClassName());
        waitUntil(() -> count("demo-interstitial", "imp|c201") == imp + 1);
    }
}
