/*
 * Wraps one batch of native ads into NativeResponse objects and reports their impressions
 * together. The constructor takes the ad list from a BatchNativeAdLoader and builds one response
 * per ad, each carrying tracker URLs keyed by TrackerUrlKey and the shared event listener.
 * recordImpression lets each response decide whether it counts, gathers one tracker per counted
 * response and sends a single report whose JSON body ImpressionTracker builds. destroy releases
 * every response and puts back the empty event listener.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.AdResponseData;
import com.tormevex.sdk.other.TrackerReporter;
import com.tormevex.sdk.other.TrackerUrlKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NativeAds {

    private final Context mContext;
    private final String mAdUnitId;

    List<NativeResponse> nativeResponses = new ArrayList<>(4);
    private TataNative.TataNativeEventListener mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    
    public NativeAds(Context context, AdResponseData adResponseData, String adUnitId,
                     NativeAdInterface nativeAdInterface, TataNative.TataNativeEventListener tataNativeEventListener,
                     NativeIndividualDownloadOptions nativeIndividualDownloadOptions) {

        // The application context is kept so that this object holds no reference to an activity;
        // the responses themselves receive the context as passed.
        this.mContext = context.getApplicationContext();
        this.mAdUnitId = adUnitId;
        this.mTataNativeEventListener = tataNativeEventListener;
        this.mNativeIndividualDownloadOptions = nativeIndividualDownloadOptions;
        initialAds(nativeAdInterface, context);
    }

    //用于填充即将展示的广告列表.
    private void initialAds(NativeAdInterface nativeAdInterface, Context context) {
        // The cast requires a TataCustomEventMultiNative.BatchNativeAdLoader; any other
        // NativeAdInterface throws ClassCastException. A null ad list leaves nativeResponses
        // empty.
        List<NativeAdInterface> ads = ((TataCustomEventMultiNative.BatchNativeAdLoader) nativeAdInterface).getAds();
        if (ads != null) {
            for (NativeAdInterface nativeAd : ads) {
                // One map per ad holds its impression trackers, the click tracker extra and its
                // click trackers, each under its TrackerUrlKey key.
                HashMap<String, Object> impressionTrackersExtra = new HashMap<String, Object>();
                String clickTrackerKey = NativeResponse.ResponseKey.CLICK_TRACKER.name;
                impressionTrackersExtra.put(TrackerUrlKey.IMPRESSION_URL.getKey(), nativeAd.getImpressionTrackers());
                impressionTrackersExtra.put(TrackerUrlKey.CLICKTHROUGH_URL.getKey(), nativeAd.getExtra(clickTrackerKey));
                impressionTrackersExtra.put(TrackerUrlKey.CLICKS_URL.getKey(), nativeAd.getClickTrackers());
                NativeResponse nativeResponse = new NativeResponse(context, mAdUnitId, nativeAd,
                        mTataNativeEventListener,
                        impressionTrackersExtra);

                // Options are applied only when set, so responses otherwise keep their own
                // defaults.
                if (mNativeIndividualDownloadOptions != null) {
                    nativeResponse.setNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
                }
                nativeResponses.add(nativeResponse);
            }
        }
    }

    public void destroy() {
        // The list itself is kept after destroy; only each response is released and the listener
        // swapped for the empty one.
        if (nativeResponses != null) {
            for (NativeResponse nativeResponse : nativeResponses) {
                nativeResponse.destroy();
            }
        }
        mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
    }

    public List<NativeResponse> getNativeResponses() {
        return nativeResponses;
    }

    public String getmAdUnitId() {
        return mAdUnitId;
    }

    public Context getmContext() {
        return mContext;
    }

    public void recordClick(View view, NativeResponse nativeResponse) {
        nativeResponse.recordClick(view);
    }

    public void recordImpression(View view, List<NativeResponse> nativeResponses) {
        if (nativeResponses != null) {
            if (nativeResponses.size() > 0) {
                List<String> urlArray = new ArrayList<String>();
                for (NativeResponse nativeResponse : nativeResponses) {
                    // Only responses whose tryRecordImpression returns true count, and from each
                    // of them only the first impression tracker URL is taken.
                    if (nativeResponse.tryRecordImpression(view)) {
                        Iterator<String> iterator = nativeResponse.getImpressionTrackers().iterator();
                        if (iterator.hasNext()) {
                            String next = iterator.next();
                            urlArray.add(next);
                        }
                    }
                }
                // Nothing is sent when no response counted, so every report holds at least one
                // URL.
                if (urlArray.size() > 0) {
                    ImpressionTracker impressionTracker = new ImpressionTracker(urlArray);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The whole batch goes out as one request, with the JSON under the "s"
                    // parameter.
                    params.put("s", impressionTracker.toJson());
                    TrackerReporter.report(impressionTracker.getReportUrl(), view.getContext(), params);
                }
            }
        }
    }

    public void setNativeResponses(List<NativeResponse> nativeResponses) {
        this.nativeResponses = nativeResponses;
    }

    public class ImpressionTracker {
        public String trackType = "imp";
        public List<String> urls = new ArrayList<String>();

        public ImpressionTracker(List<String> urlArray) {
            this.urls = urlArray;
        }

        /**
         * Builds e.g. {"type":"imp","imptracker":["x=1","q"]} from the URLs "p?x=1" and "q".
         */
        public String toJson() {
            StringBuilder jb = new StringBuilder();
            jb.append("{");
            jb.append("\"type\":");
            jb.append("\"").append(trackType).append("\",");
            jb.append("\"imptracker\":[");

            boolean bFirst = true;
            for (String url: urls) {
                int index = url.indexOf("?");
                // Keeps only the part after the first "?" when something follows it: "p?x=1" gives
                // "x=1", while "p?" and "q" stay whole, since indexOf returns -1 when there is no
                // "?".
                if (index + 1 > 0 && index + 1 < url.length()) {
                    url = url.substring(index + 1);    //截取？后面的值
                }

                // A comma goes before every entry except the first, so the array has no trailing
                // separator.
                if (!bFirst) {
                    jb.append(",");  jb.append("\"").append(url).append("\"");
                } else {
                    jb.append("\"").append(url).append("\"");
                }
                bFirst = false;
            }

            jb.append("]}");
            return jb.toString();
        }

        /**
         * The endpoint is a fixed constant and does not depend on the collected URLs.
         */
        public String getReportUrl() {
            return "http://ads.example/track/mimpr.s";
        }
    }

    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions mNativeIndividualDownloadOptions) {
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
    }
}
