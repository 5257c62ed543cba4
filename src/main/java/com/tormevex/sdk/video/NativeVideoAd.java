/*
 * Holds one video ad's data, taken from a native response's extras. init reads the video URL,
 * end-card content, cover image, dimensions, strategy flags and several groups of tracker URLs
 * into fields. Tracker URLs are kept in one set per playback event; each record method copies a
 * set into a list and sends every URL, with the response's ydext value swapped in, through
 * TrackerReporter. Error and callback URLs also have an error code or user id put in place of a
 * placeholder. Playback state such as position, duration, mute and start time lives in fields that
 * callers set. init, replaceYdext and the default branch of getStrategy read the response, so it
 * must be set first, as the two-argument constructor does.
 */
package com.tormevex.sdk.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.sdk.common.TataAd;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.DefaultVideoStrategy;
import com.tormevex.sdk.other.TrackerReporter;
import com.tormevex.sdk.other.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAd {

    /**
     * Placeholder that replaceYdext replaces with the response's ydext value in every URL sent by
     * the record methods.
     */
    public static String YD_EXT = "[YD_EXT]";
    /**
     * Keys that init looks up in the native response's extras.
     */
    public final static String VIDEO_URL_KEY        = "videourl";
    public final static String VIDEO_COVERIMAGE_KEY = "coverimage";
    public final static String VIDEO_CREATIVEID_KEY = "creativeid";
    protected final static String VIDEO_FLAGS_KEY   = "videoflags";
    public final static String VIDEO_ENDCARD_HTML   = "endcardhtml";
    public final static String VIDEO_ENDCARD_URL    = "endcardurl";
    public final static String VIDEO_HEIGHT         = "videoheight";
    public final static String VIDEO_WIDTH          = "videowidth";
    public static final String MEDIAVIEW_FULLSCREEN = "mediaview_fullscreen";


    /**
     * Extras key for the preload flag read by getStrategy; the flag counts as true when it cannot
     * be read as a Boolean.
     */
    protected static final String VIDEO_PRELOAD = "prefetch";

    /**
     * Checkpoint last returned by getPlaypercentageTracker, used to suppress a repeat of the same
     * checkpoint; -1 until one is reported.
     */
    protected float lastPlayedpercentagePoint = -1;
    protected NativeResponse nativeResponse = null;
    /**
     * Built lazily and cached by getStrategy, unless a global strategy is configured.
     */
    VideoStrategy strategy;


    protected String clkUrl;
    protected String videoUrl;


    /**
     * Stays at the default flags unless init can parse the flags extra; it is read when
     * getStrategy first builds the default strategy.
     */
    protected int videoFlags = DefaultVideoStrategy.DEFAULT_FLAGS;
    /**
     * Boxed so init can assign the raw extra; a null extra leaves it null, which isLandscape
     * allows for.
     */
    Integer videoWidth = 0;
    Integer videoHeight = 0;

    private int videoPosition = 0;
    private int videoDuration = 0;
    /**
     * Starts muted.
     */
    private boolean mute = true;// 默认是静音的
    protected long startPlayTime;

    protected String endcardHtml;
    /**
     * Keys inside the play-trackers object that addPlayTrackers reads.
     */
    protected final static String VIDEO_ENDCARD_CLICK_TRACKERS = "endcardclick"; //Video end card click
    protected final static String VIDEO_ENDCARD_VIEW_TRACKERS = "endcardview"; //Video end card view
    protected final static String VIDEO_UNMUTE_TRACKERS = "unmute"; //unmute
    protected final static String VIDEO_MUTE_TRACKERS = "mute"; //mute
    protected final static String VIDEO_CLOSE_TRACKERS = "videoclose"; //Video close
    protected final static String VIDEO_PLAY_PERCENTAGE_TRACKERS = "playpercentage"; //Video play percentage
    protected final static String VIDEO_PLAY_TRACKERS = "playtrackers";
    protected final static String VIDEO_CALL_BACK_TRACKERS = "callbacktrackers";
    protected final static String VIDEO_ERROR = "error";
    protected final static String VIDEO_PRELOADED = "videoloaded";
    /**
     * Sets drop duplicate URLs, but HashSet gives no fixed order, so URLs are sent in no
     * particular order.
     */
    protected final Set<String> endcardclickTracker = new HashSet<>();
    protected final Set<String> endcardviewTracker = new HashSet<>();
    protected final Set<String> unmuteTracker = new HashSet<>();
    protected final Set<String> muteTracker = new HashSet<>();
    protected final Set<String> videocloseTracker = new HashSet<>();
    /**
     * Maps each checkpoint to its URLs; lookups need exact float equality, so a checkpoint parsed
     * from "0.5" matches 0.5f but not 0.50001f.
     */
    protected final Map<Float, Set<String>> playpercentageTracker = new HashMap<>();
    protected String endcardUrl;
    protected final Set<String> mCallbackTrackers = new HashSet<>();
    protected final Set<String> mErrorTrackers = new HashSet<>();
    protected final Set<String> preloadTracker = new HashSet<>();
    protected String coverImageUrl;
    /**
     * Weak so this object does not keep the ad view alive.
     */
    protected WeakReference<View> adViewReferrence;
    /**
     * Placeholder replaced by the error code in getErrorTrackerUrls; THI_EXT is replaced by the
     * user id in getCallBackTrackerUrls.
     */
    protected static String ERRORCODE = "[CODE]";
    protected static String THI_EXT = "[DATA]";

    /**
     * Returns the extras key constant, not a stored width.
     */
    public static String getVideoWidth() {
        return VIDEO_WIDTH;
    }

    /**
     * Each element must be an object with "checkpoint" and "urls". The checkpoint is turned into a
     * string and then parsed, so both 0.25 and "0.25" work. A missing checkpoint becomes "null",
     * which throws NumberFormatException past the JSONException catch and stops the remaining
     * elements. A repeated checkpoint replaces the earlier set.
     */
    public void addPlayPercentageTrackers(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                Float checkpoint = Float.parseFloat("" + jsonObject.opt("checkpoint"));
                Set<String> checkpointTrackers = new HashSet<>();
                JSONArray trackers = jsonObject.optJSONArray("urls");
                addTrackers(trackers, checkpointTrackers);
                playpercentageTracker.put(checkpoint, checkpointTrackers);
            } catch (JSONException e) {
                Logger2.log("Unable to parse click trackers.");
            }
        }
    }

    /**
     * Each group has its own try, so one bad or missing group does not stop the rest. A missing
     * key gives a null array, which addTrackers ignores, and a null argument makes each group
     * throw and be swallowed.
     */
    public void addPlayTrackers(JSONObject playTrackers) {
        try {
            addTrackers(playTrackers.optJSONArray(VIDEO_ENDCARD_CLICK_TRACKERS), endcardclickTracker);
        } catch (Exception exception) {
        }
        try {
            addTrackers(playTrackers.optJSONArray(VIDEO_ENDCARD_VIEW_TRACKERS), endcardviewTracker);
        } catch (Exception exception) {
        }
        try {
            addTrackers(playTrackers.optJSONArray(VIDEO_UNMUTE_TRACKERS), unmuteTracker);
        } catch (Exception exception) {
        }
        try {
            addTrackers(playTrackers.optJSONArray(VIDEO_MUTE_TRACKERS), muteTracker);
        } catch (Exception exception) {
        }
        try {
            addTrackers(playTrackers.optJSONArray(VIDEO_CLOSE_TRACKERS), videocloseTracker);
        } catch (Exception exception) {
        }

        // Exceptions from the percentage group are printed and swallowed, so this method does not
        // throw for bad checkpoint data.
        try {
            addPlayPercentageTrackers(playTrackers.optJSONArray(VIDEO_PLAY_PERCENTAGE_TRACKERS));
        } catch (Exception exception) {

            try {
                exception.printStackTrace();
            } catch (Exception exception1) {
                throw new ClassCastException("Expected playTrackers of type JSONObject.");
            }
        }
    }

    /**
     * A null array does nothing. Elements that cannot be read are logged and skipped, and
     * duplicates collapse in the target set.
     */
    public void addTrackers(JSONArray jsonTrackers, Set<String> imageTrackers) {
        if (null != jsonTrackers) {
            for (int i = 0; i < jsonTrackers.length(); i++) {
                try {
                    String url = jsonTrackers.getString(i);
                    imageTrackers.add(url);
                } catch (JSONException e) {
                    Logger2.log("Unable to parse click trackers.");
                }
            }
        }
    }

    /**
     * Two ads are equal when their video URLs are equal or both null; trackers and other fields
     * are ignored, and hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            NativeVideoAd otherVideo = (NativeVideoAd) o;
            if (this.videoUrl == null) {
                return otherVideo.videoUrl == null;
            } else {
                return this.videoUrl.equals(otherVideo.videoUrl);
            }
        } else {
            return false;
        }
    }

    /**
     * Works on a copy of the set, skips empty URLs and replaces each THI_EXT occurrence, so
     * "u=[DATA]" with userId "42" becomes "u=42". recordVideoPlayCallBack rejects an empty userId
     * before calling this.
     */
    public List<String> getCallBackTrackerUrls(String userId) {
        ArrayList printcallBackTrackerUrls = new ArrayList(mCallbackTrackers);
        ArrayList callBackTrackerUrls = new ArrayList();
        Iterator iterator = printcallBackTrackerUrls.iterator();

        while (iterator.hasNext()) {
            String urlReal = (String) iterator.next();
            if (!TextUtils.isEmpty(urlReal)) {
                callBackTrackerUrls.add(urlReal.replace(THI_EXT, userId));
            }
        }

        return callBackTrackerUrls;

    }

    public String getClkUrl() {
        return clkUrl;
    }

    public String getEndcardHtml() {
        return endcardHtml;
    }

    public String getEndcardUrl() {
        return endcardUrl;
    }

    /**
     * Same as the callback method but puts the error code in place of ERRORCODE, so "e=[CODE]"
     * with "404" becomes "e=404".
     */
    public List<String> getErrorTrackerUrls(String errorCode) {
        ArrayList printerrorTrackerUrls = new ArrayList(mErrorTrackers);
        ArrayList errorTrackerUrls = new ArrayList();
        Iterator iterator = printerrorTrackerUrls.iterator();

        while (iterator.hasNext()) {
            String urlReal = (String) iterator.next();
            if (!TextUtils.isEmpty(urlReal)) {
                errorTrackerUrls.add(urlReal.replace(ERRORCODE, errorCode));
            }
        }
        return errorTrackerUrls;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    /**
     * Returns a copy of a checkpoint's URLs only when it differs from the last one returned. For
     * example, 0.25 gives the list, 0.25 again gives null, 0.5 gives its list, and then 0.25 is
     * reported again. An unknown or empty checkpoint returns null and leaves the last point
     * unchanged.
     */
    public List<String> getPlaypercentageTracker(float percentagePoint) {
        if (playpercentageTracker == null || playpercentageTracker.size() == 0) {
            return null;
        }

        if (playpercentageTracker.get(percentagePoint) == null) {
            return null;
        }

        if (playpercentageTracker.get(percentagePoint).size() > 0 && lastPlayedpercentagePoint != percentagePoint) {

            lastPlayedpercentagePoint = percentagePoint;

            return new ArrayList<String>(playpercentageTracker.get(percentagePoint));
        }
        return null;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    /**
     * A global strategy from TataAd options wins and is not cached, so it is checked again on each
     * call. Otherwise a DefaultVideoStrategy is built once from videoFlags. Load caching comes
     * from the preload extra, and a missing or non-Boolean value fails the cast or unboxing,
     * leaving true.
     */
    public VideoStrategy getStrategy() {
        if (strategy == null) {
            VideoStrategy videoStrategy = TataAd.getTataOptions().getVideoStrategy();
            if (videoStrategy != null) {
                return videoStrategy;
            }
            strategy = new DefaultVideoStrategy(videoFlags);
            boolean extra = true;
            try {
                extra = (Boolean) nativeResponse.getExtra(VIDEO_PRELOAD);
            } catch (Exception e) {

            }
            strategy.setLoadCache(extra);
            strategy.setVisibleCache(true);
        }

        return strategy;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int hashCode() {
        int result = 31 + (this.videoUrl == null ? 0 : this.videoUrl.hashCode());
        return result;
    }

    /**
     * Each tracker group and the flags have their own try. The outer catch covers the four String
     * casts, so a non-String video URL extra skips everything after it. A null response is caught
     * the same way and all fields keep their defaults.
     */
    public void init() {
        try {
            videoUrl = (String) nativeResponse.getExtra(VIDEO_URL_KEY);
            endcardHtml = (String) nativeResponse.getExtra(VIDEO_ENDCARD_HTML);
            endcardUrl = (String) nativeResponse.getExtra(VIDEO_ENDCARD_URL);
            coverImageUrl = (String) nativeResponse.getExtra(VIDEO_COVERIMAGE_KEY);
            /**
             * 设置视频宽高
             */
            try {
                // If the width cast fails, neither field is assigned; if only the height cast
                // fails, the width is kept and the height stays 0.
                videoWidth = (Integer) nativeResponse.getExtra(VIDEO_WIDTH);
                videoHeight = (Integer) nativeResponse.getExtra(VIDEO_HEIGHT);

            } catch (Exception exception) {
                Logger2.error("init video videoWidth or videoHeight error" + exception.getMessage());
            }
            /**
             * 设置上报地址
             */
            try {
                // Only ClassCastException is caught here; any other exception reaches the outer
                // catch and skips the later steps.
                addPlayTrackers((JSONObject) nativeResponse.getExtra(VIDEO_PLAY_TRACKERS));
            } catch (ClassCastException classCastException) {
                Logger2.error("init video ad playTrackers error" + classCastException.getMessage());
            }
            try {
                addTrackers((JSONArray) nativeResponse.getExtra(VIDEO_PRELOADED), preloadTracker); //预缓存成功上报
            } catch (ClassCastException classCastException) {
                Logger2.error("init video ad preloadTracker error" + classCastException.getMessage());
            }
            try {
                addTrackers((JSONArray) nativeResponse.getExtra(VIDEO_CALL_BACK_TRACKERS), mCallbackTrackers); //视频广告播放事件回调地址
            } catch (ClassCastException classCastException) {
                Logger2.error("init video ad data callbackTrackers error" + classCastException.getMessage());
            }
            try {
                addTrackers((JSONArray) nativeResponse.getExtra(VIDEO_ERROR), mErrorTrackers); //异常错误上报地址
            } catch (ClassCastException classCastException) {
                Logger2.error("init video ad errorTrackers error" + classCastException.getMessage());
            }

            // Empty values are only logged; init does not reject the ad.
            if (TextUtils.isEmpty(videoUrl)) {
                Logger2.error("init video ad url check error videoUrl empty");
            }

            if (TextUtils.isEmpty(endcardHtml)) {
                Logger2.error("init video ad data check error endcardHtml empty");
            }
            if (TextUtils.isEmpty(endcardUrl)) {
                Logger2.error("init video ad data check error endcardUrl empty");
            }

            /**
             * 视频策略标识设置
             */
            try {
                // String.valueOf lets an Integer or a numeric string parse; a missing extra
                // becomes "null", fails to parse, and the default flags remain.
                videoFlags = Integer.parseInt(String.valueOf(nativeResponse.getExtra(VIDEO_FLAGS_KEY)));
            } catch (Exception classCastException) {
                Logger2.error("init video ad data check error" + classCastException.getMessage());
            }

        } catch (Exception exception) {
            Logger2.error("init video ad data check error" + exception.getMessage());
        }

    }

    /**
     * A missing dimension counts as landscape, and so does a square video or the 0 by 0 default;
     * 1080 by 1920 gives false.
     */
    public boolean isLandscape() {
        return videoWidth == null || videoHeight == null || videoWidth >= videoHeight;
    }


    public boolean isMute() {
        return mute;
    }

    /**
     * Leaves the response null; it must be set before init or the record methods that need ydext.
     */
    public NativeVideoAd() {
    }

    /**
     * init runs during construction, so all extras are read at this point.
     */
    public NativeVideoAd(NativeResponse nativeResponse, String clkUrl) {
        this();
        this.nativeResponse = nativeResponse;
        this.clkUrl = clkUrl;
        init();
    }


    public void prepare(View view) {
        adViewReferrence = new WeakReference(view);
    }

    public void recordEndcardclick(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(endcardclickTracker), context);
    }

    public void recordEndcardview(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(endcardviewTracker), context);
    }

    /**
     * An empty code is only warned about. Each URL is sent on its own, and a failing send is
     * skipped so the rest still go out.
     */
    public void recordError(String errorCode, Context context) {
        if (TextUtils.isEmpty(errorCode)) {
            Logger2.warn("The parameter errorCode can not be null");
        } else {
            try {
                Iterator iterator = getErrorTrackerUrls(errorCode).iterator();
                while (iterator.hasNext()) {
                    String errorTrackerUrl = (String) iterator.next();
                    try {
                        TrackerReporter.sendTracker(replaceYdext(errorTrackerUrl), context);
                    } catch (Exception e) {
                        continue;
                    }

                }
            } catch (Exception e) {
                Logger2.log("Failed to report ClickTracker to server", e);
            }

        }
    }

    public void recordMute(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(muteTracker), context);
    }

    /**
     * Repeats of the same checkpoint return null from getPlaypercentageTracker, and
     * recordVideoPlayTracker ignores null, so each checkpoint is sent once per run.
     */
    public void recordPlayPercentage(Context context, float percentagePoint) {
        recordVideoPlayTracker(getPlaypercentageTracker(percentagePoint), context);
    }

    public void recordUnmute(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(unmuteTracker), context);

    }

    /**
     * Mirrors recordError but fills the user id into callback URLs; an empty id sends nothing.
     */
    public void recordVideoPlayCallBack(String userId, Context context) {
        if (TextUtils.isEmpty(userId)) {
            Logger2.warn("The parameter userId of videoAd can not be null");
        } else {
            try {
                Iterator iterator = getCallBackTrackerUrls(userId).iterator();
                while (iterator.hasNext()) {
                    String callBackTrackerUrl = (String) iterator.next();
                    try {
                        TrackerReporter.sendTracker(replaceYdext(callBackTrackerUrl), context);
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (Exception e) {
                Logger2.log("Failed to report ClickTracker to server", e);
            }

        }
    }


    /**
     * A null or empty list does nothing. Each URL gets ydext replaced before sending, and an
     * exception on one URL skips only that URL.
     */
    public void recordVideoPlayTracker(List<String> trackerUrls, Context context) {

        if (trackerUrls == null || trackerUrls.size() == 0) {
            return;
        }

        try {
            Iterator iterator = trackerUrls.iterator();
            while (iterator.hasNext()) {
                String trackerUrl = (String) iterator.next();
                try {
                    TrackerReporter.sendTracker(replaceYdext(trackerUrl), context);
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
            Logger2.log("Failed to report ClickTracker to server", e);
        }
    }

    public void recordVideoclose(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(videocloseTracker), context);
    }


    public void recordpreLoadSuccess(Context context) {
        recordVideoPlayTracker(new ArrayList<String>(preloadTracker), context);
    }

    /**
     * Replaces the YD_EXT placeholder in the URL with the response's ydext value, if any.
     */
    public String replaceYdext(String theUrl) {
        // Throws if no response is set; the record methods catch this for each URL. An empty URL
        // is returned unchanged.
        String ydext = nativeResponse.getYdext();

        if (ydext != null && !TextUtils.isEmpty(ydext) && !TextUtils.isEmpty(theUrl)) {
            return theUrl.replace(YD_EXT, ydext);
        }

        return theUrl;
    }


    /**
     * Lets callers reset repeat suppression; setting -1, for example, allows every checkpoint to
     * be reported again.
     */
    public void setLastPlayedpercentagePoint(float lastPlayedpercentagePoint) {
        this.lastPlayedpercentagePoint = lastPlayedpercentagePoint;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }
}
