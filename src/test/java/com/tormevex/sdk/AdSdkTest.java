package com.tormevex.sdk;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.sdk.extra.common.TataBrowser;
import com.tormevex.sdk.nativeads.NativeAds;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataMultiNative;
import com.zenmeria.erguo.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest extends ServerTestBase {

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
        TataMultiNative loader = new TataMultiNative(activity, "demo-native",
                new TataMultiNative.TataMultiNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAds ads) {
                        NativeResponse ad = ads.getNativeResponses().get(0);
                        titleView.setText(ad.getTitle());
                        ad.loadMainImage(imageView);
                        ad.prepare(adView);
                        ads.recordImpression(adView, ads.getNativeResponses());
                        loaded[0] = ads;
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode code) {
                        failed[0] = code;
                    }
                });
        loader.makeRequest(2);
        waitUntil(() -> loaded[0] != null || failed[0] != null);
        assertEquals(null, failed[0]);
        assertEquals(2, loaded[0].getNativeResponses().size());
        assertEquals("每日英语听力", titleView.getText().toString());
        waitUntil(() -> count("demo-native", "imp|c101") == 1 && count("demo-native", "imp|c102") == 1);

        adView.performClick();
        waitUntil(() -> count("demo-native", "clk|c101") == 1);
        assertEquals(0, count("demo-native", "clk|c102"));
        Intent[] landing = new Intent[1];
        waitUntil(() -> (landing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TataBrowser.class.getName(), landing[0].getComponent().getClassName());
        assertEquals("http://ads.example/files/ad/landing.html", landing[0].getStringExtra("URL"));
    }
}
