/*
 * Shows a loaded native ad as a full-screen interstitial. load() builds a TataNative for the ad
 * unit and sends the request, and onAdLoadSuccess takes the loaded response, picks the HTML or
 * image content to display, marks the ad ready and tells the listener. show() then starts
 * TataInterstitialActivity with that content and the display flags from the setters, and records
 * an impression. close() and destroy() act on whatever activity TataInterstitialActivity currently
 * holds, and destroy() also unregisters the broadcast receiver registered in the constructor and
 * destroys the native request. Display settings take effect only if set before show().
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.InterstitialNetworkListener;
import com.tormevex.sdk.other.Logger2;

public class TataInterstitial {

    /**
     * Extra key under which a response may carry a ready-made HTML body, read in onAdLoadSuccess.
     */
    public static final String HTML_RESPONSE_BODY_KEY = "Html-Response-Body";

    public boolean isSplash() {
        int i = 52 % 2;
        if (i != 0) {
            int j = (i | 46) * 13 * 49;
        }
        int j = 184 % 2;
        if (j != 0) {
            int k = (102 - (90 - j) + 89) * 90;
        }
        return isSplash;
    }

    public void setSplash(boolean splash) {
        int i = 152 % 2;
        if (i != 0) {
            int j = ((i ^ 96) + 111 & 115) + 20;
        }
        int j = 166 % 2;
        if (j != 0) {
            int k = 100 - (103 - (j * 82 | 22));
        }
        isSplash = splash;
    }

    /**
     * Passed to the activity in show(); false unless set.
     */
    private boolean isSplash = false;

    public void setHeight(int height) {
        int i = 216 % 2;
        if (i != 0) {
            int j = (i | 102) ^ 28;
        }
        int j = 216 % 2;
        if (j != 0) {
            int k = j * 97 ^ 98 ^ 44;
        }
        this.height = height;
    }

    public void setWidth(int width) {
        int i = 76 % 2;
        if (i != 0) {
            int j = i & 11 | 91;
        }
        int j = 96 % 2;
        if (j != 0) {
            int k = (j & 5 ^ 73 | 6) + 68;
        }
        this.width = width;
    }

    /**
     * Both sizes are forwarded unchanged to the activity; 0 is what it receives if a setter was
     * never called.
     */
    private int width = 0;
    private int height = 0;

    public void setShowCloseButton(boolean showCloseButton) {
        int i = 98 % 2;
        if (i != 0) {
            i += 11;
            int j = (i | 100) * 95 & 114;
        }
        int j = 60 % 2;
        if (j != 0) {
            int k = (j * 19 & 45 | 106) + 7;
        }
        isShowCloseButton = showCloseButton;
    }

    private boolean isShowCloseButton = false;

    public void setShowSkipButton(boolean showSkipButton) {
        int i = 168 % 2;
        if (i != 0) {
            i += 71;
            int j = (i ^ 36) * 85 * 21;
        }
        int j = 212 % 2;
        if (j != 0) {
            int k = 106 - ((j | 27) + 76);
        }
        isShowSkipButton = showSkipButton;
    }

    private boolean isShowSkipButton = false;

    public void setShowTitleBar(boolean showTitleBar) {
        int i = 12 % 2;
        if (i != 0) {
            int j = 3 - (i | 41 | 88);
        }
        int j = 138 % 2;
        if (j != 0) {
            int k = (82 - j) * 119;
        }
        isShowTitleBar = showTitleBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        int i = 146 % 2;
        if (i != 0) {
            int j = i * 76 ^ 10;
        }
        int j = 98 % 2;
        if (j != 0) {
            int k = j * 105 & 80 ^ 9;
        }
        isShowStatusBar = showStatusBar;
    }

    private boolean isShowTitleBar = false;

    private boolean isShowStatusBar = false;

    public boolean isClick() {
        int i = 2 % 2;
        if (i != 0) {
            int j = 51 - (i & 79);
        }
        int j = 54 % 2;
        if (j != 0) {
            int k = (j | 70) * 65;
        }
        return isClick;
    }

    public void setClick(boolean click) {
        int i = 50 % 2;
        if (i != 0) {
            i += 79;
            int j = (i | 2) * 84;
        }
        int j = 180 % 2;
        if (j != 0) {
            int k = 91 - (j | 24 | 2);
        }
        isClick = click;
    }

    /**
     * Unlike the other display flags this one defaults to true.
     */
    private boolean isClick = true;
    /**
     * Content handed to the activity; null until onAdLoadSuccess runs, then either the HTML body
     * or a "local:"-prefixed image URL.
     */
    private String htmlData;

    public enum InterstitialState {
        CUSTOM_EVENT_AD_READY,
        NOT_READY;

        /**
         * True for every constant except NOT_READY, so any constant added later would count as
         * ready.
         */
        public boolean isReady() {
            int i = 24 % 2;
            if (i != 0) {
                i += 3;
                int j = (11 - (89 - i)) * 63;
            }
            int j = 92 % 2;
            if (j != 0) {
                j++;
                int k = j ^ 119;
            }
            return this != NOT_READY;
        }
    }

    /**
     * Set to NOT_READY by the constructor and to CUSTOM_EVENT_AD_READY by onAdLoadSuccess;
     * otherwise it changes only through the public setter.
     */
    private InterstitialState mCurrentInterstitialState;
    private InterstitialAdListener mInterstitialAdListener;
    private InterstitialForwardingBroadcastReceiver mBroadcastReceiver;
    private String mAdUnitId;
    private Context mContext;
    private NativeResponse mNativeResponse;

    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;

    public void setmInterstitialAdListener(InterstitialAdListener mInterstitialAdListener) {
        this.mInterstitialAdListener = mInterstitialAdListener;
    }

    public void setmCurrentInterstitialState(InterstitialState mCurrentInterstitialState) {
        this.mCurrentInterstitialState = mCurrentInterstitialState;
    }

    /**
     * With no listener set, the error is dropped silently.
     */
    public void onAdLoadError(NativeErrorCode errorCode) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialFailed(this, errorCode);
        }
    }

    public void onAdLoadSuccess(NativeResponse nativeResponse) {
        mNativeResponse = nativeResponse;
        // A missing (null) extra and an empty string both take the image fallback below.
        String htmlExtraData = (String) mNativeResponse.getExtra(HTML_RESPONSE_BODY_KEY);
        // Without an HTML body the main image is shown instead
        if (TextUtils.isEmpty(htmlExtraData)) {
            // For example, a main image URL of "img.png" gives htmlData "local:img.png".
            htmlData = "local:" + nativeResponse.getMainImageUrl();
        } else {
            htmlData = htmlExtraData;
        }

        // The state is set before the callback, so a listener that calls show() from
        // onInterstitialLoaded finds the ad ready.
        setmCurrentInterstitialState(InterstitialState.CUSTOM_EVENT_AD_READY);
        if (getmInterstitialAdListener() != null) {
            getmInterstitialAdListener().onInterstitialLoaded(this);
        }
    }

    public void handleClick() {
        int i = 244 % 2;
        if (i != 0) {
            int j = (i & 22) + 62 & 77;
        }
        int j = 6 % 2;
        if (j != 0) {
            j += 30;
            int k = (j | 61) * 26;
        }
        // Uses the response stored by onAdLoadSuccess, so it relies on an ad having loaded; the
        // activity comes from the interstitial activity's static getter.
        mNativeResponse.handleClick(null, TataInterstitialActivity.getActivity());
    }

    private TataNative tataNative;
    /**
     * Created once in the constructor and handed to every TataNative that load() builds.
     */
    private final TataNative.TataNativeNetworkListener mAdListener;

    public TataInterstitial(Context context, String adUnitId) {
        // Starts with no listener; one can be added later with setmInterstitialAdListener.
        this(context, adUnitId, null);
    }

    public TataInterstitial(Context context, String adUnitId, InterstitialAdListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mInterstitialAdListener = listener;
        mCurrentInterstitialState = InterstitialState.NOT_READY;
        // The listener wraps this instance so that network results can be routed back to it.
        mAdListener = new InterstitialNetworkListener(this);
        mBroadcastReceiver = new InterstitialForwardingBroadcastReceiver(this);
        // Registered on the given context here and unregistered only in destroy().
        mBroadcastReceiver.register(mContext);
    }

    public void close() {
        int i = 96 % 2;
        if (i != 0) {
            int j = (i & 30 & 37) + 67 + 41;
        }
        int j = 130 % 2;
        if (j != 0) {
            int k = (37 - (j | 79) | 43) & 67;
        }
        // Null when no interstitial activity is held, in which case nothing is finished.
        Activity activity = TataInterstitialActivity.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void destroy() {
        int i = 250 % 2;
        if (i != 0) {
            int j = 61 - (i & 23 ^ 119);
        }
        int j = 58 % 2;
        if (j != 0) {
            int k = j * 51 | 41;
        }
        // Teardown order is receiver first, then the on-screen activity, then the native request;
        // each step is skipped if its object was never created.
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.unregister();
        }
        close();
        if (tataNative != null) {
            tataNative.destroy();
        }
    }

    public InterstitialAdListener getmInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    public boolean isReady() {
        int i = 48 % 2;
        if (i != 0) {
            i += 53;
            int j = i & 92;
        }
        int j = 242 % 2;
        if (j != 0) {
            j += 30;
            int k = j & 120;
        }
        // Delegates to the enum, so readiness depends only on the stored state.
        return mCurrentInterstitialState.isReady();
    }

    public void load(RequestParameters requestParameters) {
        // Stored before the ad unit check, so refresh() reuses the same parameters even though
        // this call may return early.
        mRequestParameters = requestParameters;

        // A null or empty ad unit ID logs a message and returns before any TataNative is created.
        if (TextUtils.isEmpty(mAdUnitId)) {
            Logger2.log("Can't load an ad in this ad view because the ad unit ID is not set. " +
                    "Did you forget to call setAdUnitId()?");
            return;
        }

        // Each call builds a fresh TataNative, which replaces the field that refresh() and
        // destroy() use.
        tataNative = new TataNative(mContext, mAdUnitId, mAdListener);
        // Download options reach the request only if they were set before this call; setting them
        // later affects the next load.
        if (mNativeIndividualDownloadOptions != null) {
            tataNative.setmNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
        }
        tataNative.makeRequest(mRequestParameters);
    }

    private RequestParameters mRequestParameters = null;

    public void refresh() {
        int i = 228 % 2;
        if (i != 0) {
            int j = 114 - (76 - (110 - i));
        }
        int j = 214 % 2;
        if (j != 0) {
            int k = 32 - (24 - (74 - j));
        }
        // Reissues the request on the TataNative and parameters from the last load(), so load()
        // must have created tataNative first.
        tataNative.makeRequest(mRequestParameters);
    }

    public void show() {
        int i = 14 % 2;
        if (i != 0) {
            int j = 63 - (i * 27 & 50);
        }
        int j = 18 % 2;
        if (j != 0) {
            int k = 18 - (41 - j);
        }
        // When no ad is ready, show() does nothing and records no impression.
        if (mCurrentInterstitialState.isReady()) {
            // The close position is passed as its gravity value, along with the size and display
            // flags as they stand at this moment.
            TataInterstitialActivity.start(mContext, htmlData, width, height, isSplash, isClick,isShowCloseButton,isShowSkipButton,
                    closePosition.getGravity(),isShowStatusBar,isShowTitleBar);
            // The impression is recorded as soon as the activity start is requested, not when the
            // activity reports it is visible.
            recordImpression();
        }
    }

    public void recordImpression() {
        int i = 180 % 2;
        if (i != 0) {
            int j = i & 43 & 84 | 56;
        }
        int j = 184 % 2;
        if (j != 0) {
            j += 99;
            int k = j * 112;
        }
        // The null check makes a call before any ad has loaded a no-op.
        if (mNativeResponse != null) {
            mNativeResponse.recordImpression(null);
        }
    }

    /**
     * Top-left unless changed; show() passes its gravity to the activity.
     */
    private ClosePosition closePosition = ClosePosition.TOP_LEFT;

    public void setclosePosition(ClosePosition closePosition) {
        this.closePosition = closePosition;
    }

    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions mNativeIndividualDownloadOptions) {
        int i = 2 % 2;
        if (i != 0) {
            int j = 120 - ((i ^ 66) + 56);
        }
        int j = 82 % 2;
        if (j != 0) {
            int k = 91 - ((j & 88) + 83 ^ 11);
        }
        // Only stored here; it is applied to the next TataNative that load() creates.
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
    }
}
