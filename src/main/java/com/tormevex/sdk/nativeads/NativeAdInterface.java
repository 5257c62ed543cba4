/*
 * Describes a parsed native ad: its text and image assets, extras, and the tracker URL sets for
 * each event from impression to install and deeplink. It also carries the visibility thresholds
 * for an impression, flags saying whether the ad tracks impressions and clicks itself, and view
 * lifecycle methods. BaseForwardingNativeAd implements it with copies of its sets and no-op view
 * methods.
 */
package com.tormevex.sdk.nativeads;

import android.view.View;

import java.util.Map;
import java.util.Set;

/**
 * One parsed native ad: its assets, extras and trackers. NativeResponse wraps it for the caller.
 */
public interface NativeAdInterface {

    /** Told by ads that track their own impressions and clicks. */
    interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    void setNativeEventListener(NativeEventListener listener);

    String getTitle();

    String getText();

    String getMainImageUrl();

    String getIconImageUrl();

    String getClickDestinationUrl();

    String getCallToAction();

    Double getStarRating();

    String getRenderName();

    String getDeeplink();

    int getYdAdType();

    Object getExtra(String key);

    Map<String, Object> getExtras();

    Set<String> getImpressionTrackers();

    Set<String> getClickTrackers();

    Set<String> getStartDownloadTrackers();

    Set<String> getEndDownloadTrackers();

    Set<String> getStartInstallTrackers();

    Set<String> getEndInstallTrackers();

    Set<String> getDeepTrackers();

    Set<String> getCtaTrackers();

    /**
     * The share of the view and the viewing time an impression needs; BaseForwardingNativeAd
     * returns 50 and 1000.
     */
    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    boolean isOverridingClickTracker();

    boolean isOverridingImpressionTracker();

    /**
     * The lifecycle calls take the ad's view: prepare before showing, then impression and click
     * handling, then clear and destroy.
     */
    void prepare(View view);

    void recordImpression(View view);

    void handleClick(View view);

    void clear(View view);

    void destroy();
}
