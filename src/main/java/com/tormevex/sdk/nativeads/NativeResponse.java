/*
 * Wraps one NativeAdInterface together with tracker URLs and a few extras read at construction,
 * and runs the whole life of one native ad. It binds click listeners to a view tree, records the
 * impression once, and sends a click to a deep link, an installed app, the app market, a download
 * or a browser. It also fires the start/end download and install trackers once each. Clicks enter
 * through the ViewClickListener that prepare installs, or through handleClick or handleCta, then
 * pass recordClick before dealClick opens the destination via openClickDestinationUrl,
 * openDirectClickDestinationUrl or ResolvedUrlHandler. All record methods share the once-only
 * flags and the destroyed flag. recordImpression should run before any click, because its
 * timestamp feeds the imprCT value added to click, CTA and deep-link trackers.
 */
package com.tormevex.sdk.nativeads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevex.sdk.common.NativeDownloadOptions;
import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.common.TataAd;
import com.tormevex.sdk.common.TataNativeBrowser;
import com.tormevex.sdk.extra.common.TataBrowser;
import com.tormevex.sdk.other.AdResponseData;
import com.tormevex.sdk.other.DeviceInfo2;
import com.tormevex.sdk.other.DownloadCancelListener;
import com.tormevex.sdk.other.DownloadConfirmListener;
import com.tormevex.sdk.other.DownloadListener;
import com.tormevex.sdk.other.DownloadManager2;
import com.tormevex.sdk.other.DownloadOptions;
import com.tormevex.sdk.other.ImageLoader2;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.MapNativeAdEventListener;
import com.tormevex.sdk.other.NativeAdEventListener;
import com.tormevex.sdk.other.NativeResponseCache;
import com.tormevex.sdk.other.NativeVideoAdCache;
import com.tormevex.sdk.other.NetworkUtils;
import com.tormevex.sdk.other.PackageUtil2;
import com.tormevex.sdk.other.QQDownloadCallback;
import com.tormevex.sdk.other.QQDownloadHelper;
import com.tormevex.sdk.other.TrackerReporter;
import com.tormevex.sdk.other.TrackerUrlKey;
import com.tormevex.sdk.other.UrlResolutionTask;
import com.tormevex.sdk.other.UrlUtils;
import com.tormevex.sdk.other.VideoCacheUtil;
import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeResponse {

    /**
     * isQQDownloadClickType compares clkType against this value ignoring case; any other value,
     * including the default "direct", takes the non-QQ path in openClickDestinationUrl.
     */
    private static final String CLICK_TYPE_QQ_DOWNLOAD = "qq_download";
    private static final String CLICK_TYPE_DIRECT = "direct";
    private static final int AD_TYPE_WEB = 0;
    private static final int AD_TYPE_DOWNLOAD = 1;
    private static final int AD_TYPE_DOWNLOAD_DETAIL = 2;

    /**
     * Impression trackers from the ad response; getImpressionTrackers merges them with the native
     * ad's own list.
     */
    private final Set<String> mMPImpressionTrackers;
    /**
     * Click trackers from the ad response; getClickTrackers merges them with the native ad's own
     * list and recordClick reports them.
     */
    private final Set<String> mMPClickTrackers;
    /**
     * Primary click tracker. getClickTrackerUrl appends imprCT to it and getTataBid extracts a bid
     * from it; it may be null, and both callers handle that.
     */
    private final String mMPbClickTracker;
    private final String mAdUnitId;
    private final NativeAdInterface mNativeAd;
    /**
     * Set by recordImpression and tryRecordImpression so the impression is counted at most once;
     * the deprecated setRecordedImpression can reset it.
     */
    private boolean mRecordedImpression;
    /**
     * Set on the first click. recordClick sends click trackers only while it is false, and
     * dealClick fires its click callback only while it is false.
     */
    private boolean mIsClicked;
    /**
     * Once true, handleClick, prepare and every record method return early without reporting.
     */
    private boolean mIsDestroyed;
    /**
     * This flag and the three below make each download/install tracker group fire at most once per
     * response.
     */
    private boolean mIsStartDownload;
    private boolean mIsEndDownload;
    private boolean mIsStartInstall;
    private boolean mIsEndInstall;
    /**
     * Starts as the SDK-wide download options; setNativeIndividualDownloadOptions can replace them
     * per response. Read for the confirm-dialog switch, the dialog texts and the offline toast
     * text.
     */
    private DownloadOptions nativeIndividualDownloadOptions = TataAd.getNativeDownloadOptions();
    /**
     * Last URL that ResolvedUrlHandler.onResolved received; null until a resolution finishes.
     */
    private String destUrl;
    /**
     * Always an application context, because both constructors and bindContext call
     * getApplicationContext. That is why every Intent started from it adds FLAG_ACTIVITY_NEW_TASK,
     * since starting an activity from a non-Activity context requires that flag.
     */
    private Context mContext;
    /**
     * Receives click and impression callbacks; destroy swaps in TataNative.EMPTY_EVENT_LISTENER so
     * the caller's listener gets no more events.
     */
    private TataNative.TataNativeEventListener mTataNativeEventListener;

    /**
     * Substituted for the _CLICK_ID_ placeholder in download and install tracker URLs; empty
     * unless assigned from outside, since the field is public.
     */
    public String clickId = "";
    /**
     * When non-empty, getClickDestinationUrl returns it instead of the native ad's own
     * destination.
     */
    public String clickUrl = "";
    /**
     * Drives the confirm dialog in handleClick: "00" never asks, "01" asks only when not on Wi-Fi,
     * and any other value asks whenever an Activity context is available. Both constructors
     * overwrite this initial value from the extras.
     */
    private String showConfirmDialog = "11";
    /**
     * Used by handleClick to launch the app when it is installed, or to open the app market for ad
     * type 2.
     */
    private String adPackageName = "";
    private String clkType = CLICK_TYPE_DIRECT;

    private String creativeId;
    /**
     * Substituted into CTA tracker URLs by replaceYdext.
     */
    private String yd_ext = "";
    /**
     * Creation time in milliseconds. Together with creativeId it forms the video cache key, e.g.
     * creativeId "c1" and time 12345 give the key "c112345".
     */
    private final long time;

    /**
     * Set only by recordImpression. Click, CTA and deep-link trackers report the milliseconds
     * elapsed since it as imprCT, and it stays 0 until an impression is recorded.
     */
    private long recordImpressionTime;

    /**
     * Builds a response from parsed ad response data, where each tracker set starts with the
     * single value stored under its key. mNativeAd and mContext must be assigned before the
     * getExtra calls, because getExtra reads both. An absent extra becomes the text "null" through
     * String.valueOf, not an empty string. For example, clkType then fails isQQDownloadClickType,
     * and showConfirmDialog takes the ask-whenever-possible branch.
     */
    public NativeResponse(final Context context,
                          final AdResponseData adResponseData,
                          final String adUnitId,
                          final NativeAdInterface nativeAd,
                          final TataNative.TataNativeEventListener tataNativeEventListener) {

        mContext = context.getApplicationContext();
        mAdUnitId = adUnitId;

        mTataNativeEventListener = tataNativeEventListener;

        mNativeAd = nativeAd;
        // Gives the native ad a listener that wraps this response, so the ad's events come back to
        // it.
        mNativeAd.setNativeEventListener(new NativeAdEventListener(this));

        mMPImpressionTrackers = new HashSet<String>();
        mMPImpressionTrackers.add(adResponseData.getValue(TrackerUrlKey.IMPRESSION_URL));

        mMPClickTrackers = new HashSet<String>();
        mMPClickTrackers.add(adResponseData.getValue(TrackerUrlKey.CLICKS_URL));

        mMPbClickTracker = adResponseData.getValue(TrackerUrlKey.CLICKTHROUGH_URL);
        creativeId = adResponseData.getValue(TrackerUrlKey.X_CREATIVE_ID);

        adPackageName = String.valueOf(getExtra("packageName"));
        showConfirmDialog = String.valueOf(getExtra("showConfirmDialog"));
        yd_ext = String.valueOf(getExtra("yd_ext"));
        clkType = String.valueOf(getExtra("clkType"));
        time = System.currentTimeMillis();
    }

    /**
     * Builds a response from a key/value map. The values are cast without checks, so the map must
     * hold Set<String> under the click and impression tracker keys and a String under the
     * clickthrough key. Unlike the other constructor, the creative id here comes from the
     * "creativeid" extra.
     */
    @SuppressWarnings("unchecked")
    public NativeResponse(final Context context,
                          final String adUnitId,
                          final NativeAdInterface nativeAd,
                          final TataNative.TataNativeEventListener tataNativeEventListener,
                          final Map<String, Object> map) {

        mContext = context.getApplicationContext();
        mAdUnitId = adUnitId;

        mTataNativeEventListener = tataNativeEventListener;

        mNativeAd = nativeAd;
        // Uses the map-specific event listener wrapper in place of NativeAdEventListener.
        mNativeAd.setNativeEventListener(new MapNativeAdEventListener(this));

        mMPClickTrackers = (Set<String>) map.get(TrackerUrlKey.CLICKS_URL.getKey());
        mMPImpressionTrackers = (Set<String>) map.get(TrackerUrlKey.IMPRESSION_URL.getKey());
        mMPbClickTracker = (String) map.get(TrackerUrlKey.CLICKTHROUGH_URL.getKey());

        creativeId = String.valueOf(getExtra("creativeid"));
        showConfirmDialog = String.valueOf(getExtra("showConfirmDialog"));
        adPackageName = String.valueOf(getExtra("packageName"));
        clkType = String.valueOf(getExtra("clkType"));
        yd_ext = String.valueOf(getExtra("yd_ext"));
        time = System.currentTimeMillis();
    }

    /**
     * Only the application context is stored. From then on it is the context used for getExtra
     * lookups, tracker reports, intents and downloads.
     */
    public void bindContext(Context context) {
        this.mContext = context.getApplicationContext();
    }


    /**
     * Created by checkAndInitRewardedVideo and null until then; putVideoCache stores it under
     * creativeId + time.
     */
    private NativeVideoAd videoAd;

    /**
     * 检测并初始化原生视频广告
     */
    public void checkAndInitRewardedVideo() {
        String videoUrl = String.valueOf(getExtra("videourl"));
        String endCardHtml = String.valueOf(getExtra("endcardhtml"));
        String endCardUrl = String.valueOf(getExtra("endcardurl"));

        // videoAd is built before validation, so getVideoAd returns it even when preloading fails
        // below.
        videoAd = new NativeVideoAd(this, mNativeAd.getClickDestinationUrl());

        // The end card is checked first: if both the HTML and the URL are blank, the preload-fail
        // broadcast carries ERROR_ENDCARD_NULL and the video URL is never checked. The broadcast
        // action ends with the ad unit id, so only receivers for this unit see it.
        if ((TextUtils.isEmpty(endCardHtml) || TextUtils.isEmpty(endCardHtml.trim())) && (TextUtils.isEmpty(endCardUrl) || TextUtils.isEmpty(endCardUrl.trim()))) {
            VideoEventBroadcastReceiver.sendErrorAction(mContext, "com.tormevex.action.video.preload.fail" + getAdUnitId(), NativeErrorCode.ERROR_ENDCARD_NULL.getCode());
            return;
        }
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(videoUrl.trim())) {
            VideoEventBroadcastReceiver.sendErrorAction(mContext, "com.tormevex.action.video.preload.fail" + getAdUnitId(), NativeErrorCode.ERROR_VIDEO_URL_NULL.getCode());
            return;
        }
        // Reached only when an end card and a video URL are both present.
        VideoCacheUtil.prepareVideo(videoAd, mContext);
    }

    /**
     * Undoes prepare. It removes the click listeners from the whole view tree only when this class
     * set them (no overriding click tracker), then lets the native ad clear its own binding.
     */
    public void clear(final View view) {
        if (!isOverridingClickTracker()) {
            setOnClickListener(view, null);
        }

        mNativeAd.clear(view);
    }

    /**
     * Safe to call repeatedly; the flag makes later calls no-ops. After this, click and impression
     * methods return early and listener callbacks go to the empty listener.
     */
    public void destroy() {
        if (isDestroyed()) {
            return;
        }

        mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
        mNativeAd.destroy();
        mIsDestroyed = true;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getCallToAction() {
        return mNativeAd.getCallToAction();
    }

    /**
     * clickUrl wins over the native ad's destination whenever it is non-empty; otherwise the
     * native value is returned, which may be null.
     */
    public String getClickDestinationUrl() {
        String url = mNativeAd.getClickDestinationUrl();
        if (!TextUtils.isEmpty(clickUrl)) {
            url = clickUrl;
        }
        return url;
    }

    /**
     * Returns only the click tracker specified by the ad network.
     */
    public String getClickTracker() {
        return mMPbClickTracker;
    }

    /**
     * Returns the URL required to log clicks on this native response, with the time since the
     * impression appended.
     */
    public String getClickTrackerUrl() {
        // Example: if the impression was recorded 3500 ms ago, "&imprCT=3500" is appended. If 1000
        // ms or less have passed, a random value from 2000 to 11999 is used instead, because
        // Math.random()*10000 truncates to 0..9999. Returns null when there is no primary tracker.
        String clickTracker = mMPbClickTracker;
        if (clickTracker == null) {
            return null;
        }

        long time = System.currentTimeMillis() - recordImpressionTime;
        if (time <= 1000) {
            time = 2000 + (int) (Math.random() * 10000);
        }
        StringBuilder url = new StringBuilder(clickTracker);
        url.append("&imprCT=");
        url.append(time);
        return url.toString();
    }

    /**
     * Returns a list of the click trackers on this native response, including any specified by the
     * ad network.
     */
    public List<String> getClickTrackers() {
        // The HashSet removes duplicates between the response's trackers and the native ad's, e.g.
        // ["a","b"] plus ["b","c"] gives three URLs; the list order is unspecified.
        final Set<String> clickTrackers = new HashSet<String>();
        clickTrackers.addAll(mMPClickTrackers);
        clickTrackers.addAll(mNativeAd.getClickTrackers());

        return new ArrayList<String>(clickTrackers);
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getDeeplink() {
        // Never returns null: a null or empty deep link becomes "".
        return !TextUtils.isEmpty(mNativeAd.getDeeplink()) ? mNativeAd.getDeeplink() : "";
    }

    public String getDestUrl() {
        return destUrl;
    }

    public String getDownloadTitle() {
        String title = mNativeAd.getTitle();
        // Falls back to the literal "unknowned" when the native ad has no title.
        return title == null ? "unknowned" : title;
    }

    public List<String> getEndDownloadTrackers() {
        // Copies through a HashSet so repeated URLs are reported once; this and the three tracker
        // getters like it return a new list each call.
        final Set<String> list = new HashSet<String>();
        list.addAll(mNativeAd.getEndDownloadTrackers());
        return new ArrayList<String>(list);
    }

    public List<String> getEndInstallTrackers() {
        final Set<String> list = new HashSet<String>();
        list.addAll(mNativeAd.getEndInstallTrackers());
        return new ArrayList<String>(list);
    }

    /**
     * Returns the object associated with a specified extra key.
     */
    public Object getExtra(final String key) {
        // String extras pass through TTUtils.getNewValue with the context, ad unit id and key, and
        // its result is returned in place of the raw value.
        Object obj = mNativeAd.getExtra(key);
        if (obj != null && obj instanceof String) {
            obj = TTUtils.getNewValue(mContext, mAdUnitId, (String) obj, key);
            return obj;
        }
        // Non-String values, including null, come back unchanged from a second lookup.
        return mNativeAd.getExtra(key);
    }

    /**
     * Returns a map that contains all the extra keys and their associated objects.
     */
    public Map<String, Object> getExtras() {
        return mNativeAd.getExtras();
    }

    public DownloadOptions getIDownloadOptions() {
        return nativeIndividualDownloadOptions;
    }

    /**
     * Returns the URL for the icon image.
     */
    public String getIconImageUrl() {
        // A non-empty icon URL passes through TTUtils.getNewValue under the "iconimage" key; a
        // null or empty one is returned as is.
        if (!TextUtils.isEmpty(mNativeAd.getIconImageUrl())) {
            return TTUtils.getNewValue(mContext, mAdUnitId, mNativeAd.getIconImageUrl(), ResponseKey.ICON_IMAGE.name);
        }
        return mNativeAd.getIconImageUrl();
    }

    /**
     * Returns the minimum percentage of the ad that must be visible before an impression is
     * recorded. Use this method in conjunction with {@link #getImpressionMinTimeViewed()}.
     */
    public int getImpressionMinPercentageViewed() {
        return mNativeAd.getImpressionMinPercentageViewed();
    }

    /**
     * Returns the minimum amount of time the ad must be visible on the screen before an impression
     * is recorded. Use this method in conjunction with {@link #getImpressionMinPercentageViewed()}.
     */
    public int getImpressionMinTimeViewed() {
        return mNativeAd.getImpressionMinTimeViewed();
    }

    /**
     * Returns a list of impression trackers for this native response, including any specified by
     * the ad network.
     */
    public List<String> getImpressionTrackers() {
        // Same merge-and-deduplicate as getClickTrackers; recordImpression reports every entry in
        // this list.
        final Set<String> impressionTrackers = new HashSet<String>();
        impressionTrackers.addAll(mMPImpressionTrackers);
        impressionTrackers.addAll(mNativeAd.getImpressionTrackers());

        return new ArrayList<String>(impressionTrackers);
    }

    /**
     * Returns the URL for the main image.
     */
    public String getMainImageUrl() {
        // A non-empty main image URL passes through TTUtils.getNewValue under the "mainimage" key;
        // a null or empty one is returned as is.
        if (!TextUtils.isEmpty(mNativeAd.getMainImageUrl())) {
            return TTUtils.getNewValue(mContext, mAdUnitId, mNativeAd.getMainImageUrl(), ResponseKey.MAIN_IMAGE.name);
        }
        return mNativeAd.getMainImageUrl();
    }

    public boolean getRecordedImpression() {
        return mRecordedImpression;
    }

    public String getRenderName() {
        return mNativeAd.getRenderName();
    }

    public String getShowConfirmDialog() {
        return showConfirmDialog;
    }

    public Double getStarRating() {
        return mNativeAd.getStarRating();
    }

    public List<String> getStartDownloadTrackers() {
        final Set<String> list = new HashSet<String>();
        list.addAll(mNativeAd.getStartDownloadTrackers());
        return new ArrayList<String>(list);
    }

    public List<String> getStartInstallTrackers() {
        final Set<String> list = new HashSet<String>();
        list.addAll(mNativeAd.getStartInstallTrackers());
        return new ArrayList<String>(list);
    }

    @Deprecated
    public String getSubtitle() {
        return getText();
    }

    public String getTataBid() {
        // Returns "" when the primary click tracker is null or empty, so UrlUtils.extractBid is
        // only given a real URL.
        return TextUtils.isEmpty(mMPbClickTracker) ? "" : UrlUtils.extractBid(mMPbClickTracker);
    }

    @Deprecated
    public TataNative.TataNativeEventListener getTataNativeEventListener() {
        return mTataNativeEventListener;
    }

    public String getText() {
        return mNativeAd.getText();
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return mNativeAd.getTitle();
    }

    public NativeVideoAd getVideoAd() {
        return videoAd;
    }

    public String getYdext() {
        return yd_ext;
    }

    public void handleClick(final View view) {
        // Uses the clicked view's own context, so a confirm dialog can be shown. With no view,
        // both arguments are null and any dialog is replaced by a direct download.
        if (view != null) {
            handleClick(view, view.getContext());
        } else handleClick(null, null);

    }

    public void handleClick(final View view, Context activity) {
        if (isDestroyed()) {
            return;
        }

        // Caches this response before anything else, so it is cached even when the click ends in a
        // deep link or an app launch.
        NativeResponseCache.cacheResponse(this);

        // A deep link that some app can handle short-circuits the rest: it reports the deep-link
        // trackers with firstTime=false, records the click and starts the activity. If the deep
        // link cannot be opened, the normal path below runs.
        String url = getDeeplink();
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canOpenDeepLink()) {
                recordDeepLinkClk(false);
                recordClick(view);
                mContext.startActivity(intent);
                return;
            }
        }

        // With no network, nothing is recorded and only the configured offline tip is shown as a
        // toast.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Click trackers go out before routing, and this also sets mIsClicked, so dealClick
            // below skips its own click callback in this path.
            recordClick(view);
            // When the native ad tracks clicks itself, the response opens nothing here.
            if (!isOverridingClickTracker()) {
                Log.e("TAG==", mNativeAd.getYdAdType() + "");
                if (isDownloadApk()) {
                    // An installed package is launched instead of downloaded. If the package
                    // manager returns no launch intent, the click still ends here.
                    if (PackageUtil2.isAppInstalled(adPackageName, mContext)) {
                        Intent startIntent = mContext.getPackageManager().getLaunchIntentForPackage(adPackageName);
                        if (startIntent != null) {
                            mContext.startActivity(startIntent);
                        }
                        return;
                    } else if (2 == mNativeAd.getYdAdType() && !TextUtils.isEmpty(adPackageName)) {
                        MarketUtils.goToAppMarket(mContext, adPackageName);
                        return;
                    }
                    // Example: with showConfirmDialog "01" on mobile data and an Activity context,
                    // a dialog is shown and its buttons decide; on Wi-Fi the download starts at
                    // once.
                    if (nativeIndividualDownloadOptions.isConfirmDialogEnabled()) {
                        if ("00".equals(showConfirmDialog)) {
                            dealClick(view);
                        } else if ("01".equals(showConfirmDialog)) {
                            DeviceInfo2.NetworkType networkType = DeviceInfo2.getInstance(mContext).getNetworkType();
                            if (DeviceInfo2.NetworkType.WIFI == networkType) {
                                dealClick(view);
                            } else if (activity == null) {
                                dealClick(view);
                                return;
                            } else {
                                showDialogClick(view, activity, false);
                                return;
                            }
                        } else {
                            if (activity == null) {
                                dealClick(view);
                            } else {
                                showDialogClick(view, activity, false);
                                return;
                            }
                        }
                    } else {
                        dealClick(view);
                    }
                } else {
                    dealClick(view);
                }
            }
        } else {
            // The offline text comes from the current download options, so per-response options
            // can change it.
            Toast.makeText(mContext, nativeIndividualDownloadOptions.getNetworkOutTip(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when the URL passes UrlUtils.isDeepLink and some installed app can handle the VIEW
     * intent; otherwise handleClick falls through to the normal click path.
     */
    public boolean canOpenDeepLink() {
        String url = getDeeplink();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (UrlUtils.isDeepLink(url) && UrlUtils.canHandleIntent(mContext, intent)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the full click first and then reports the CTA trackers, so imprCT for both is measured
     * from the same impression time.
     */
    public void handleCta(final View view) {
        handleClick(view);
        recordCtaClk();
    }

    public boolean isClicked() {
        return mIsClicked;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * An ad counts as a download when its effective destination is an APK URL or when its ad type
     * is 1, whatever the URL.
     */
    public boolean isDownloadApk() {
        String url = getClickDestinationUrl();
        return UrlUtils.isApkUrl(url) || 1 == mNativeAd.getYdAdType();
    }

    public boolean isDownloadApkDetailLink() {
        String url = getClickDestinationUrl();
        if (UrlUtils.isApkDetailUrl(url)) {
            return true;
        } else return false;
    }

    public boolean isEndDownload() {
        return mIsEndDownload;
    }

    public boolean isEndInstall() {
        return mIsEndInstall;
    }

    /**
     * Returns true if some part of the sdk has overridden the ad network click tracker.
     */
    public boolean isOverridingClickTracker() {
        return mNativeAd.isOverridingClickTracker();
    }

    /**
     * Returns true if some part of the sdk has overridden the default ad network impression
     * tracker.
     */
    public boolean isOverridingImpressionTracker() {
        return mNativeAd.isOverridingImpressionTracker();
    }

    public boolean isQQDownloadClickType() {
        // The comparison ignores case and is false for any other value, including the "null" text
        // that an absent extra produces.
        return CLICK_TYPE_QQ_DOWNLOAD.equalsIgnoreCase(clkType);
    }

    public boolean isStartDownload() {
        return mIsStartDownload;
    }

    public boolean isStartInstall() {
        return mIsStartInstall;
    }

    private void loadImageView(String url, ImageView imageView) {
        ImageLoader2.loadImage(url, imageView);
    }

    /**
     * Only String extras are loaded, after the TTUtils transformation in getExtra; other types or
     * a missing key leave the ImageView untouched.
     */
    public void loadExtrasImage(final String key, final ImageView imageView) {
        Object obj = getExtra(key);
        if (obj != null && obj instanceof String) {
            loadImageView((String) obj, imageView);
        }
    }

    public void loadIconImage(final ImageView imageView) {
        loadImageView(getIconImageUrl(), imageView);
    }

    public void loadMainImage(final ImageView imageView) {
        loadImageView(getMainImageUrl(), imageView);
    }

    /**
     * Chooses the opener in a fixed order: QQ download click type first, then APK download, then
     * the general URL handling. A null destination opens nothing.
     */
    private void openClickDestinationUrl(View view) {
        if (getClickDestinationUrl() == null) {
            return;
        }
        if (isQQDownloadClickType()) {
            QQDownloadHelper.download(mContext, getClickDestinationUrl(), new QQDownloadCallback(this));
            return;
        }
        if (isDownloadApk()) {
            DownloadManager2.getInstance().startDownload(mContext, getClickDestinationUrl(), this);
            return;
        }
        openDirectClickDestinationUrl();
    }

    /**
     * Opens the destination every time, but calls the native ad's click handler and the listener
     * only on the first click. In the handleClick path recordClick has already set the flag, so
     * only the opening happens there.
     */
    public void dealClick(View view) {
        openClickDestinationUrl(view);
        if (!isClicked()) {
            mNativeAd.handleClick(view);
            mIsClicked = true;
            mTataNativeEventListener.onNativeClick(view, this);
        }
    }

    public void openDirectClickDestinationUrl() {
        // Wraps the single destination in an iterator shared with the handler. next() consumes it
        // here, so the handler never sees more URLs and never chains another resolution.
        Iterator<String> itr = Arrays.asList(getClickDestinationUrl()).iterator();
        ResolvedUrlHandler handler = new ResolvedUrlHandler(mContext, itr, null,this);
        final String url = itr.next();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checks run in this order: an APK detail link starts a detail download and also opens the
        // native browser; a handleable deep link is opened only if the SDK options allow opening
        // other apps.
        if (isDownloadApkDetailLink()) {
            DownloadManager2.getInstance().startDetailDownload(mContext, url, this);
            TataNativeBrowser.open(mContext, url, this);
            return;
        } else if (UrlUtils.isDeepLink(url) && UrlUtils.canHandleIntent(mContext, intent)) {
            if (TataAd.getTataOptions().isSdkOpenOtherApkEnabled()) {
                mContext.startActivity(intent);
            }
        } else if (UrlUtils.isApkUrl(url)) {
            // An APK URL is downloaded only when the SDK options allow downloads; otherwise the
            // click opens nothing.
            if (TataAd.getTataOptions().isSdkDownloadApkEnabled()) {
                Log.i("NativeResponse", "begin download apk...:" + url);
                DownloadManager2.getInstance().startDownload(mContext, url, this);
            }
        } else {
            // In quick mode with the SDK browser enabled, the landing page opens directly;
            // otherwise the URL is resolved first and ResolvedUrlHandler decides.
            if (TataAd.getTataOptions().isOpenLandPageViewinQuickMode() && TataAd.getTataOptions().isSdkBrowserOpenLandpageEnabled()) {
                TataBrowser.open(mContext, url, this);
            } else UrlResolutionTask.getResolvedUrl(url, handler);
        }
    }

    /**
     * Receives the result of UrlResolutionTask and opens the final URL for the response that
     * requested it. It holds the application context, so it does not keep an Activity reachable.
     */
    public static class ResolvedUrlHandler implements UrlResolutionTask.ResolutionListener {
        private final Context appContext;
        private final Iterator<String> remainingUrls;
        private final SoftReference<DownloadListener> listenerRef;
        private NativeResponse response;
        public ResolvedUrlHandler(final Context context, final Iterator<String> remainingUrls, final DownloadListener downloadListener,NativeResponse response) {
            this.appContext = context.getApplicationContext();
            this.remainingUrls = remainingUrls;
            this.listenerRef = new SoftReference<DownloadListener>(downloadListener);
            this.response = response;
        }

        @Override
        public void onResolved(final String url, final String destination) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The resolved URL is stored as the response's destUrl before any branch, so it is
            // recorded even when nothing is opened.
            response.setDestUrl(url);

            // The deep-link check uses the resolved URL, while the APK and detail checks below use
            // the destination argument. A handleable deep link is opened only if the SDK options
            // allow it.
            if (UrlUtils.isDeepLink(url) && UrlUtils.canHandleIntent(appContext, intent)) {
                if (TataAd.getTataOptions().isSdkOpenOtherApkEnabled()) {
                    appContext.startActivity(intent);
                }
            } else if (remainingUrls.hasNext()) {
                // Tries the next queued URL with this same handler; with the single-URL iterator
                // from openDirectClickDestinationUrl this branch is never taken.
                UrlResolutionTask.getResolvedUrl(remainingUrls.next(), this);
            } else if (UrlUtils.isApkUrl(destination)) {
                if (TataAd.getTataOptions().isSdkDownloadApkEnabled()) {
                    Log.i("NativeResponse", "begin download apk...:" + url);
                    DownloadManager2.getInstance().startDownload(appContext, url, response);
                }
            } else if (UrlUtils.isApkDetailUrl(destination)) {
                Log.i("NativeResponse", "begin download apk detail...:" + url);
                DownloadManager2.getInstance().startDetailDownload(appContext, url, response);
                TataNativeBrowser.open(appContext, url, response);
            } else if (TataAd.getTataOptions().isSdkBrowserOpenLandpageEnabled()) {
                TataBrowser.open(appContext, url, response);
            }

        }

        @Override
        public void onFailure() {
            Logger2.log("Failed to resolve URL for click............");
        }
    }

    /**
     * Must run before clicks are expected. Unless the native ad overrides click tracking, every
     * view in the tree gets a ViewClickListener, and a failure there is logged without stopping
     * the native ad's own prepare.
     */
    public void prepare(final View view) {
        if (isDestroyed()) {
            return;
        }

        if (!isOverridingClickTracker()) {
            try {
                setOnClickListener(view, new ViewClickListener());
            } catch (Exception e) {
                Logger2.logException("set onClickListener to view failed", e);
            }
        }

        mNativeAd.prepare(view);
    }

    /**
     * Only the "NATIVE_VIDEO" and "REWARD_VIDEO" ad categories are cached, under the key
     * creativeId + time; removeVideoCache must see the same creativeId to remove the entry.
     */
    public void putVideoCache() {
        String adCat = String.valueOf(getExtra("adCat"));
        if ("NATIVE_VIDEO".equals(adCat) || "REWARD_VIDEO".equals(adCat)) {
            NativeVideoAdCache.getInstance().putAd(creativeId + time, videoAd);
        }
    }

    /**
     * Sends the primary click tracker with imprCT, then the merged click trackers. This happens
     * only on the first click and only when the native ad does not track clicks itself.
     */
    public void recordClick(final View view) {
        if (isDestroyed()) {
            return;
        }

        if (!isClicked() && !isOverridingClickTracker()) {
            try {
                String clickTracker = getClickTrackerUrl();
                if (clickTracker != null)
                    TrackerReporter.report(clickTracker, mContext);
                // Trackers already contained in the primary URL are skipped. Example: primary
                // "t?a=1&imprCT=3000" contains "t?a=1", so that entry is not sent twice. One
                // failing tracker does not stop the rest.
                List<String> clickTrackerList = getClickTrackers();
                for (String clickt : clickTrackerList) {
                    try {
                        if (clickTracker == null || !clickTracker.contains(clickt))
                            TrackerReporter.report(clickt, mContext);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                Logger2.logException("Failed to report ClickTracker to server", e);
            }
        }

        // These lines run on every call, not only the first, so the native ad and the listener see
        // each click.
        mNativeAd.handleClick(view);
        mIsClicked = true;
        mTataNativeEventListener.onNativeClick(view, this);
    }

    /**
     * Set after the first recordCtaClk, whether or not its reports succeeded, so CTA trackers are
     * never sent again.
     */
    private boolean mctaClicked = false;

    public void recordCtaClk() {
        if (isDestroyed()) {
            return;
        }
        if (!mctaClicked) {
            try {
                // Each CTA tracker gets its yd_ext placeholder replaced, then imprCT added with
                // the right separator. "t?a=1&" becomes "t?a=1&imprCT=2500", "t?a=1" becomes
                // "t?a=1&imprCT=2500", and "t" becomes "t?imprCT=2500".
                long time = System.currentTimeMillis() - recordImpressionTime;
                for (String url : mNativeAd.getCtaTrackers()) {
                    try {
                        String clickt = replaceYdext(url);
                        if (clickt.contains("?")) {
                            if (clickt.endsWith("&")) {
                                StringBuilder sb0 = new StringBuilder();
                                sb0.append(clickt);
                                sb0.append("imprCT=");
                                sb0.append(time);
                                TrackerReporter.report(sb0.toString(), mContext);
                            } else {
                                StringBuilder sb0 = new StringBuilder();
                                sb0.append(clickt);
                                sb0.append("&imprCT=");
                                sb0.append(time);
                                TrackerReporter.report(sb0.toString(), mContext);
                            }
                        } else {
                            StringBuilder sb0 = new StringBuilder();
                            sb0.append(clickt);
                            sb0.append("?imprCT=");
                            sb0.append(time);
                            TrackerReporter.report(sb0.toString(), mContext);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                Logger2.logException("Failed to report CtaTracker to server", e);
            }
        }
        mctaClicked = true;
    }

    private boolean mdeepLinkClicked = false;

    /**
     * Same separator rules as recordCtaClk, plus "&firstTime=" and the flag; "t" becomes
     * "t?imprCT=2500&firstTime=false". The trackers are sent once per response, and unlike CTA
     * trackers they get no yd_ext replacement.
     */
    public void recordDeepLinkClk(final boolean firstTime) {
        if (isDestroyed()) {
            return;
        }
        if (!mdeepLinkClicked) {
            try {
                long time = System.currentTimeMillis() - recordImpressionTime;
                for (String url : mNativeAd.getDeepTrackers()) {
                    try {
                        if (url.contains("?")) {
                            if (url.endsWith("&")) {
                                StringBuilder sb0 = new StringBuilder();
                                sb0.append(url);
                                sb0.append("imprCT=");
                                sb0.append(time);
                                sb0.append("&firstTime=");
                                sb0.append(Boolean.toString(firstTime));
                                TrackerReporter.report(sb0.toString(), mContext);
                            } else {
                                StringBuilder sb0 = new StringBuilder();
                                sb0.append(url);
                                sb0.append("&imprCT=");
                                sb0.append(time);
                                sb0.append("&firstTime=");
                                sb0.append(Boolean.toString(firstTime));
                                TrackerReporter.report(sb0.toString(), mContext);
                            }
                        } else {
                            StringBuilder sb0 = new StringBuilder();
                            sb0.append(url);
                            sb0.append("?imprCT=");
                            sb0.append(time);
                            sb0.append("&firstTime=");
                            sb0.append(Boolean.toString(firstTime));
                            TrackerReporter.report(sb0.toString(), mContext);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                Logger2.logException("Failed to report DeepTracker to server", e);
            }
        }
        mdeepLinkClicked = true;
    }

    /**
     * Sends each end-download tracker once, with _CLICK_ID_ replaced by clickId. With an empty
     * clickId the placeholder is simply removed. Individual report failures are ignored, and the
     * flag is set anyway.
     */
    public void recordEndDownload() {
        if (isEndDownload() || isDestroyed()) {
            return;
        }

        List<String> downloadTrackers = getEndDownloadTrackers();
        for (String url : downloadTrackers) {
            try {
                TrackerReporter.report(url.replace("_CLICK_ID_", clickId), mContext);
            } catch (Exception e) {
            }
        }
        mIsEndDownload = true;
    }

    /**
     * Same once-only rules as recordEndDownload, applied to the end-install trackers.
     */
    public void recordEndInstall() {
        if (isEndInstall() || isDestroyed()) {
            return;
        }

        List<String> installTrackers = getEndInstallTrackers();
        for (String url : installTrackers) {
            try {
                TrackerReporter.report(url.replace("_CLICK_ID_", clickId), mContext);
            } catch (Exception e) {
            }
        }
        mIsEndInstall = true;
    }

    /**
     * Unless the native ad tracks impressions itself, every merged impression tracker is reported.
     * The time is stored only after the native ad has recorded it, and that timestamp is the base
     * for all later imprCT values.
     */
    public void recordImpression(final View view) {
        if (getRecordedImpression() || isDestroyed()) {
            return;
        }

        if (!isOverridingImpressionTracker()) {
            final List<String> impressionTrackers = getImpressionTrackers();
            for (String url : impressionTrackers) {
                TrackerReporter.report(url, mContext);
            }
        }

        mNativeAd.recordImpression(view);

        mRecordedImpression = true;
        recordImpressionTime = System.currentTimeMillis();
        mTataNativeEventListener.onNativeImpression(view, this);
    }

    /**
     * Same once-only rules and _CLICK_ID_ replacement as recordEndDownload, applied to the
     * start-download trackers.
     */
    public void recordStartDownload() {
        if (isStartDownload() || isDestroyed()) {
            return;
        }

        List<String> downloadTrackers = getStartDownloadTrackers();
        for (String url : downloadTrackers) {
            try {
                TrackerReporter.report(url.replace("_CLICK_ID_", clickId), mContext);
            } catch (Exception e) {
            }
        }
        mIsStartDownload = true;
    }

    /**
     * Same once-only rules and _CLICK_ID_ replacement, applied to the start-install trackers.
     */
    public void recordStartInstall() {
        if (isStartInstall() || isDestroyed()) {
            return;
        }

        List<String> installTrackers = getStartInstallTrackers();
        for (String url : installTrackers) {
            try {
                TrackerReporter.report(url.replace("_CLICK_ID_", clickId), mContext);
            } catch (Exception e) {
            }
        }
        mIsStartInstall = true;
    }

    /**
     * 点击验证的url替换ydext这字段
     */
    public String replaceYdext(String url) {
        // Replaces every occurrence of NativeVideoAd.YD_EXT; the URL is returned unchanged when
        // either yd_ext or the URL is null or empty.
        if (!TextUtils.isEmpty(yd_ext) && !TextUtils.isEmpty(url)) {
            url = url.replace(NativeVideoAd.YD_EXT, yd_ext);
        }
        return url;
    }

    /**
     * Mirror of putVideoCache: same ad categories and the same creativeId + time key.
     */
    public void removeVideoCache() {
        String adCat = String.valueOf(getExtra("adCat"));
        if ("NATIVE_VIDEO".equals(adCat) || "REWARD_VIDEO".equals(adCat)) {
            NativeVideoAdCache.getInstance().removeAd(creativeId + time);
        }
    }

    public void setCreativeId(String id) {
        creativeId = id;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    /**
     * A null argument keeps the current options. The options are initialised with this response
     * and the application context before being stored, so the dialog and toast read initialised
     * values.
     */
    public void setNativeIndividualDownloadOptions(NativeIndividualDownloadOptions nativeIndividualDownloadOptions) {
        if (nativeIndividualDownloadOptions == null) return;
        nativeIndividualDownloadOptions.init(this, mContext);
        this.nativeIndividualDownloadOptions = nativeIndividualDownloadOptions;
    }

    /**
     * Resetting to false lets recordImpression report the impression trackers again.
     */
    @Deprecated
    public void setRecordedImpression(final boolean recordedImpression) {
        mRecordedImpression = recordedImpression;
    }

    @Override
    public String toString() {
        // Calls the same getters clients use, so the image URLs shown are the TTUtils-transformed
        // ones and the tracker lists are the merged, deduplicated ones.
        return "\n"
                + ResponseKey.TITLE.name + ":" + getTitle() + "\n"
                + ResponseKey.TEXT.name + ":" + getText() + "\n"
                + ResponseKey.ICON_IMAGE.name + ":" + getIconImageUrl() + "\n"
                + ResponseKey.MAIN_IMAGE.name + ":" + getMainImageUrl() + "\n"
                + ResponseKey.STAR_RATING.name + ":" + getStarRating() + "\n"
                + ResponseKey.RENDER_NAME.name + ":" + getRenderName() + "\n"
                + ResponseKey.IMPRESSION_TRACKER.name + ":" + getImpressionTrackers() + "\n"
                + ResponseKey.CLICK_TRACKERS.name + ":" + getClickTrackers() + "\n"
                + ResponseKey.CLICK_TRACKER.name + ":" + mMPbClickTracker + "\n"
                + ResponseKey.CLICK_DESTINATION.name + ":" + getClickDestinationUrl() + "\n"
                + ResponseKey.CALL_TO_ACTION.name + ":" + getCallToAction() + "\n"
                + "recordedImpression:" + mRecordedImpression + "\n"
                + "extras:" + getExtras();
    }

    /**
     * Returns true only for the call that records the impression. Unlike recordImpression it
     * reports no impression trackers and leaves recordImpressionTime unchanged.
     */
    public boolean tryRecordImpression(final View view) {
        if (getRecordedImpression() || isDestroyed()) {
            return false;
        }

        mNativeAd.recordImpression(view);

        mRecordedImpression = true;
        mTataNativeEventListener.onNativeImpression(view, this);
        return true;
    }

    /**
     * Field names used in a native response, each with whether it is required; name holds the wire
     * key, e.g. CLICK_DESTINATION is "clk".
     */
    public enum ResponseKey {
        IMPRESSION_TRACKER("imptracker",true),
        CLICK_TRACKER("clktracker",false),
        CLICK_TRACKERS("clktrackers",false),
        START_DOWNLOAD_TRACKERS("sdtrackers",false),
        END_DOWNLOAD_TRACKERS("edtrackers",false),
        START_INSTALL_TRACKERS("sitrackers",false),
        END_INSTALL_TRACKERS("eitrackers",false),
        DEEP_TRACKER("dptrackers",false),
        CTATRACKER("ctatrackers",false),
        YD_AD_TYPE("ydAdType",false),
        DEEP_LINK("deeplink",false),
        TITLE("title",false),
        TEXT("text",false),
        MAIN_IMAGE("mainimage",false),
        ICON_IMAGE("iconimage",false),
        CLICK_DESTINATION("clk",false),
        FALLBACK("fallback",false),
        CALL_TO_ACTION("ctaText",false),
        RENDER_NAME("styleName",false),
        STAR_RATING("starrating",false);

        /**
         * Filled once when the enum loads; with the current flags it holds only "imptracker".
         */
        final static Set<String> requiredKeys = new HashSet<String>();
        static {
            final ResponseKey[] keys = ResponseKey.values();
            for (ResponseKey key : keys) {
                if (key.required) {
                    requiredKeys.add(key.name);
                }
            }
        }

        final String name;
        final boolean required;

        ResponseKey(final String name, final boolean required) {
            this.name = name;
            this.required = required;
        }

        /**
         * Linear search on the wire key; an unknown or null name returns null.
         */
        public static ResponseKey from(final String name) {
            for (ResponseKey key : ResponseKey.values()) {
                if (key.name.equals(name)) {
                    return key;
                }
            }
            return null;
        }

        private String yd_ext = "";
    }

    /**
     * setOnClickListener on the view and all children
     */
    private void setOnClickListener(View view, View.OnClickListener listener) {
        // Recurses depth-first, so every descendant gets the same listener, or null from clear,
        // and a click anywhere inside the ad view reaches handleClick.
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setOnClickListener(group.getChildAt(i),listener);
            }
        }
    }

    /**
     * An inner class bound to this response, so each click goes to handleClick with the tapped
     * view.
     */
    public class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    }

    /**
     * Needs an Activity context, which is why handleClick only calls it when one was given. The
     * response, view, firstTime and Activity are handed to the button listeners, which carry on
     * after the user's choice.
     */
    private void showDialogClick(View view, Context activity, boolean firstTime) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(nativeIndividualDownloadOptions.getTitle());
        // Per-response options supply a fixed message. Otherwise the options are treated as
        // NativeDownloadOptions and their tip listener builds the text from this response.
        String message = (nativeIndividualDownloadOptions instanceof NativeIndividualDownloadOptions)
                ? ((NativeIndividualDownloadOptions) nativeIndividualDownloadOptions).getMessage()
                : ((NativeDownloadOptions)nativeIndividualDownloadOptions).getTipListener().getText(this, mContext);
        dialog.setMessage(message);
        dialog.setPositiveButton(nativeIndividualDownloadOptions.getOkText(), new DownloadConfirmListener(this, view, firstTime, activity));
        dialog.setNegativeButton(nativeIndividualDownloadOptions.getCancelText(), new DownloadCancelListener(this, firstTime, activity));
        dialog.create().show();
    }
}
