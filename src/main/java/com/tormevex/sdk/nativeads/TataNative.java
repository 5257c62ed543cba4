/*
 * Requests a single native ad for one ad unit and turns the server's answer into a NativeResponse.
 * makeRequest checks the network and calls loadNativeAd, which builds the request URL and runs a
 * JsonDownloadTask. The task's callback runs onAdResponse, which picks a CustomEventNative by the
 * class name in the response and hands it the body. Every step first calls getContextOrDestroy,
 * and the listener fields are read at callback time. A destroy() between request and response
 * therefore reaches the empty listeners instead of the caller.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.AdResponseData;
import com.tormevex.sdk.other.CustomEventNativeFactory;
import com.tormevex.sdk.other.JsonDownloadTask;
import com.tormevex.sdk.other.JsonParser2;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.NetworkUtils;
import com.tormevex.sdk.other.SdkInitializer;
import com.tormevex.sdk.other.TaskExecutor;
import com.tormevex.sdk.other.TrackerReporter;
import com.tormevex.sdk.other.TrackerUrlKey;

import org.apache.http.client.methods.HttpUriRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one native ad at a time for an ad unit from the ad server and hands it to the listener as a
 * NativeResponse. The context is held weakly; once it is gone the instance destroys itself.
 */
public class TataNative {

    public interface TataNativeNetworkListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface TataNativeEventListener {
        void onNativeImpression(View view, NativeResponse nativeResponse);

        void onNativeClick(View view, NativeResponse nativeResponse);
    }

    /**
     * This do-nothing listener stands in for a null event listener, so the code never needs to
     * check for null.
     */
    public static final TataNativeEventListener EMPTY_EVENT_LISTENER = new TataNativeEventListener() {
        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {
        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {
        }
    };

    /**
     * After destroy(), an ad that still arrives is destroyed here instead of being delivered, and
     * failures are dropped.
     */
    static final TataNativeNetworkListener EMPTY_NETWORK_LISTENER = new TataNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            nativeResponse.destroy();
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
        }
    };

    private final String mAdUnitId;
    private WeakReference<Context> mContext;
    private TataNativeNetworkListener mNetworkListener;
    private TataNativeEventListener mEventListener = EMPTY_EVENT_LISTENER;
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    private TataNativeMultiAdRenderer mMultiAdRenderer;
    private Map<String, Object> mLocalExtras;

    public TataNative(Context context, String adUnitId, TataNativeNetworkListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null.");
        }
        if (adUnitId == null) {
            throw new IllegalArgumentException("AdUnitId may not be null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("TataNativeNetworkListener may not be null.");
        }
        // The SDK is initialized before the first request can be made.
        SdkInitializer.initialize(context);
        mContext = new WeakReference<Context>(context);
        mAdUnitId = adUnitId;
        mNetworkListener = listener;
    }

    /**
     * Only the context is replaced; after destroy() the network listener stays the empty one, so
     * new loads are still destroyed on arrival.
     */
    public void bindContext(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public void setNativeEventListener(TataNativeEventListener listener) {
        mEventListener = listener == null ? EMPTY_EVENT_LISTENER : listener;
    }

    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions options) {
        mNativeIndividualDownloadOptions = options;
    }

    public void setmMultiAdRenderer(TataNativeMultiAdRenderer multiAdRenderer) {
        mMultiAdRenderer = multiAdRenderer;
    }

    /**
     * mContext keeps the cleared reference, so every later getContextOrDestroy returns null and
     * stops work.
     */
    public void destroy() {
        mContext.clear();
        mNetworkListener = EMPTY_NETWORK_LISTENER;
        mEventListener = EMPTY_EVENT_LISTENER;
    }

    /**
     * Besides returning the context, this calls destroy() when the context has been collected, so
     * a single null result ends the instance.
     */
    public Context getContextOrDestroy() {
        Context context = mContext.get();
        if (context == null) {
            destroy();
            Logger2.log("Weak reference to Context in TataNative became null. No more requests will be processed.");
        }
        return context;
    }

    public void makeRequest(RequestParameters requestParameters) {
        Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }
        // Only makeRequest checks the network; a direct loadNativeAd call skips this check.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            mNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        loadNativeAd(requestParameters, null, null);
    }

    /** Asks the ad server for one ad; the sequence number and the creative ids already shown go along. */
    public void loadNativeAd(RequestParameters requestParameters, Integer sequenceNumber, String creativeIds) {
        Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }
        // Exactly one ad is asked for per request.
        MultiNativeUrlGenerator generator = new MultiNativeUrlGenerator(context).withAdUnitId(mAdUnitId)
                .withRequest(requestParameters).withRequestAdNumber(1);
        if (sequenceNumber != null) {
            generator.withSequenceNumber(sequenceNumber);
        }
        if (!TextUtils.isEmpty(creativeIds)) {
            generator.withCreativeIds(creativeIds);
        }
        // The renderer's style names are sent only when it has at least one renderer registered.
        if (mMultiAdRenderer != null && mMultiAdRenderer.getRenderCount() > 0) {
            generator.withStyleName(mMultiAdRenderer);
        }
        String url = generator.generateUrlString("adserver.example");
        Logger2.log("Loading ad from: " + url);
        HttpUriRequest request;
        try {
            request = TrackerReporter.createRequest(url, context);
        } catch (IllegalArgumentException e) {
            mNetworkListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            return;
        }
        try {
            TaskExecutor.execute(new JsonDownloadTask(new JsonDownloadTask.DownloadListener() {
                @Override
                public void onComplete(String url, AdResponseData data) {
                    onAdResponse(data);
                }
            }), request);
        } catch (Exception e) {
            Logger2.log("Failed to download json", e);
            mNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    private void onAdResponse(final AdResponseData data) {
        // The context is checked again because it may have been collected while the download ran.
        final Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }
        // A null result means the download produced no data and is reported as a connection
        // failure.
        if (data == null) {
            mNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        String body = JsonParser2.readString(data);
        // Both an empty body and an empty JSON array, even with surrounding spaces, count as no
        // ad.
        if (TextUtils.isEmpty(body) || "[]".equals(body.trim())) {
            mNetworkListener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            return;
        }
        Map<String, String> serverExtras = new HashMap<String, String>();
        serverExtras.put("response_body_key", body);
        // The response itself names the parser class, so different responses can be parsed by
        // different CustomEventNative types.
        CustomEventNative customEvent = CustomEventNativeFactory.create(data.getValue(TrackerUrlKey.CUSTOM_EVENT_CLASS_NAME));
        customEvent.loadNativeAd(context, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAdInterface nativeAd) {
                // mEventListener is read when the ad arrives, so a listener set after the request
                // still receives this ad's events.
                NativeResponse response = new NativeResponse(context, data, mAdUnitId, nativeAd, mEventListener);
                Object creativeId = nativeAd.getExtra("creativeid");
                // The ad's "creativeid" extra is used only when the response did not already
                // supply a creative id.
                if (response.getCreativeId() == null && creativeId != null) {
                    response.setCreativeId(String.valueOf(creativeId));
                }
                if (mNativeIndividualDownloadOptions != null) {
                    response.setNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
                }
                mNetworkListener.onNativeLoad(response);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                mNetworkListener.onNativeFail(errorCode);
            }
        }, mLocalExtras, serverExtras);
    }
}
