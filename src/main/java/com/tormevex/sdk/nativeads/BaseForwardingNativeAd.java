/*
 * Base for native ads that a parser fills through setters before handing them on. Getters of
 * trackers and extras return copies, so callers cannot change the ad's own sets or map. Because
 * isOverriding returns false for both impressions and clicks, and the view methods do nothing, all
 * tracking happens in NativeResponse with the fixed visibility thresholds this class reports.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.tormevex.sdk.other.CachedImageListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A native ad whose fields the parser fills one by one; it tracks nothing itself, so NativeResponse
 * reports its impressions and clicks.
 */
public abstract class BaseForwardingNativeAd implements NativeAdInterface {
    /**
     * Returned by getImpressionMinPercentageViewed as the share of the view that must be on
     * screen.
     */
    private static final int IMPRESSION_MIN_PERCENTAGE_VIEWED = 50;
    /**
     * Returned unchanged by getImpressionMinTimeViewed; no unit is applied here.
     */
    private static final int IMPRESSION_MIN_TIME_VIEWED = 1000;

    private String title;
    private String text;
    private String mainImageUrl;
    private String iconImageUrl;
    private String clickDestinationUrl;
    private String callToAction;
    private Double starRating;
    private String renderName;
    private String deeplink;
    private int ydAdType;
    /**
     * Extras keep any value the parser adds; a later addExtra with the same key replaces the
     * earlier value.
     */
    private final Map<String, Object> extras = new HashMap<String, Object>();
    /**
     * Each tracker kind is a HashSet, so adding the same URL twice keeps one copy and the order of
     * reporting is not fixed.
     */
    private final Set<String> impressionTrackers = new HashSet<String>();
    private final Set<String> clickTrackers = new HashSet<String>();
    private final Set<String> startDownloadTrackers = new HashSet<String>();
    private final Set<String> endDownloadTrackers = new HashSet<String>();
    private final Set<String> startInstallTrackers = new HashSet<String>();
    private final Set<String> endInstallTrackers = new HashSet<String>();
    private final Set<String> deepTrackers = new HashSet<String>();
    private final Set<String> ctaTrackers = new HashSet<String>();
    private NativeEventListener nativeEventListener;

    /** Downloads the images into the image cache; the listener hears when all are there or one failed. */
    public void preCacheImages(Context context, List<String> urls, CustomEventNative.ImageListener listener) {
        // The caller's listener is wrapped in a CachedImageListener so that it can take
        // ImageService's callbacks.
        ImageService.get(context, urls, new CachedImageListener(listener));
    }

    @Override
    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    @Override
    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }

    public void setClickDestinationUrl(String clickDestinationUrl) {
        this.clickDestinationUrl = clickDestinationUrl;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    @Override
    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    @Override
    public String getRenderName() {
        return renderName;
    }

    public void setRenderName(String renderName) {
        this.renderName = renderName;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public int getYdAdType() {
        return ydAdType;
    }

    public void setYdAdType(Integer ydAdType) {
        // A null type becomes 0, so getYdAdType always has a value to return.
        this.ydAdType = ydAdType == null ? 0 : ydAdType;
    }

    @Override
    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public Map<String, Object> getExtras() {
        // A copy is returned, so changes by the caller never reach the ad's extras.
        return new HashMap<String, Object>(extras);
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public Set<String> getImpressionTrackers() {
        return new HashSet<String>(impressionTrackers);
    }

    public void addImpressionTracker(String url) {
        impressionTrackers.add(url);
    }

    @Override
    public Set<String> getClickTrackers() {
        return new HashSet<String>(clickTrackers);
    }

    public void addClickTracker(String url) {
        clickTrackers.add(url);
    }

    @Override
    public Set<String> getStartDownloadTrackers() {
        return new HashSet<String>(startDownloadTrackers);
    }

    public void addStartDownloadTracker(String url) {
        startDownloadTrackers.add(url);
    }

    @Override
    public Set<String> getEndDownloadTrackers() {
        return new HashSet<String>(endDownloadTrackers);
    }

    public void addEndDownloadTracker(String url) {
        endDownloadTrackers.add(url);
    }

    @Override
    public Set<String> getStartInstallTrackers() {
        return new HashSet<String>(startInstallTrackers);
    }

    public void addStartInstallTracker(String url) {
        startInstallTrackers.add(url);
    }

    @Override
    public Set<String> getEndInstallTrackers() {
        return new HashSet<String>(endInstallTrackers);
    }

    public void addEndInstallTracker(String url) {
        endInstallTrackers.add(url);
    }

    @Override
    public Set<String> getDeepTrackers() {
        return new HashSet<String>(deepTrackers);
    }

    public void addDeepTracker(String url) {
        deepTrackers.add(url);
    }

    @Override
    public Set<String> getCtaTrackers() {
        return new HashSet<String>(ctaTrackers);
    }

    public void addCtaTracker(String url) {
        ctaTrackers.add(url);
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return IMPRESSION_MIN_PERCENTAGE_VIEWED;
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return IMPRESSION_MIN_TIME_VIEWED;
    }

    /**
     * False leaves click tracking to the NativeResponse that wraps this ad.
     */
    @Override
    public boolean isOverridingClickTracker() {
        return false;
    }

    /**
     * False leaves impression tracking to NativeResponse as well.
     */
    @Override
    public boolean isOverridingImpressionTracker() {
        return false;
    }

    /**
     * prepare, recordImpression, handleClick, clear and destroy do nothing here; subclasses may
     * override them.
     */
    @Override
    public void prepare(View view) {
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }
}
