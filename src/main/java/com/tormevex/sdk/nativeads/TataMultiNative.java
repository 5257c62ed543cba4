/*
 * Requests batches of native ads for one ad unit and reports failures through a network listener.
 * makeRequest and refreshRequest wrap the parameters and ad count in a RefreshRequestCallback and
 * hand it to RequestDispatcher after context and connectivity checks. Its execute calls
 * loadNativeAd, which builds the URL. requestNativeAd turns that URL into an HTTP request, and
 * downloadJson runs it on TaskExecutor with a JsonResponseListener bound to this instance. The
 * context is held weakly: once it is gone, getContextOrDestroy tears the instance down and each
 * request path returns without reporting.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.JsonDownloadTask;
import com.tormevex.sdk.other.AdConfigManager;
import com.tormevex.sdk.other.ListUtils;
import com.tormevex.sdk.other.RequestDispatcher;
import com.tormevex.sdk.other.TrackerReporter;
import com.tormevex.sdk.other.TaskExecutor;
import com.tormevex.sdk.other.NetworkUtils;
import com.tormevex.sdk.other.SdkInitializer;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.EmptyNetworkListener;
import com.tormevex.sdk.other.JsonResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class TataMultiNative {

    /**
     * destroy installs this listener in place of the caller's, so later failure reports no longer
     * reach the caller.
     */
    static final TataMultiNativeNetworkListener EMPTY_NETWORK_LISTENER = new EmptyNetworkListener();

    public final String mAdUnitId;
    /**
     * Held weakly so this object does not keep the context alive; destroy clears it permanently.
     */
    private final WeakReference<Context> mContext;
    /**
     * Null until setLocalExtras or setAdResourceCached runs, and replaced as a whole each time.
     */
    public Map<String, Object> mLocalExtras;
    public TataMultiNativeNetworkListener mTataNativeNetworkListener;
    public TataNative.TataNativeEventListener mTataNativeEventListener;
    /**
     * Copied into mLocalExtras under native_command_iscached; it stays false until
     * setAdResourceCached is called.
     */
    private boolean isResourceCached;

    public NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    public CreativeIdsColllection creativeIdsColllection = new CreativeIdsColllection();

    /**
     * Rejects a null context, ad unit id or listener before any setup. It then initializes the SDK
     * and RequestDispatcher with the context, and the event listener starts as the empty one.
     */
    public TataMultiNative(Context context, String adUnitId, TataMultiNativeNetworkListener listener) {
        if (context == null)
            throw new IllegalArgumentException("Context may not be null.");
        if (adUnitId == null)
            throw new IllegalArgumentException("AdUnitId may not be null.");
        if (listener == null)
            throw new IllegalArgumentException("TataNativeNetworkListener may not be null.");
        SdkInitializer.initialize(context);
        mContext = new WeakReference<>(context);
        mAdUnitId = adUnitId;
        mTataNativeNetworkListener = listener;
        mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
        RequestDispatcher.init(context);
    }

    /**
     * Only exceptions thrown while handing the task to TaskExecutor are caught here, and they
     * become an UNSPECIFIED failure. The download's own outcome goes through JsonResponseListener.
     */
    private void downloadJson(HttpUriRequest request) {
        int i = 178 % 2;
        if (i != 0) {
            int k = (i | 9 | 0x51) + 20;
        }
        i = 214 % 2;
        if (i != 0) {
            int k = (i & 0x60 ^ 0x64) * 35;
        }
        try {
            TaskExecutor.execute(new JsonDownloadTask(new JsonResponseListener(this)), new HttpUriRequest[]{
                    request
            });
        } catch (Exception exception) {
            Logger2.log("Failed to download json", exception);
            mTataNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Clears the weak reference, so every later getContextOrDestroy call sees null, calls destroy
     * again and logs. Both listeners fall back to empty ones, and the AdConfigManager instance is
     * reset.
     */
    public void destroy() {
        int i = 60 % 2;
        if (i != 0) {
            int k = 51 - i * 99 ^ 0x16;
        }
        i = 128 % 2;
        if (i != 0) {
            int k = 84 - i ^ 0x52 ^ 0x36;
        }
        mContext.clear();
        mTataNativeNetworkListener = EMPTY_NETWORK_LISTENER;
        mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
        AdConfigManager.getInstance().reset();
    }

    /**
     * Guards the top of each request path: a null return means the instance is now destroyed and
     * the caller must stop.
     */
    public Context getContextOrDestroy() {
        int i = 114 % 2;
        if (i != 0) {
            int k = (i | 0x6b) + 20;
        }
        i = 46 % 2;
        if (i != 0) {
            int k = ((i ^ 0x4f) & 0x2b) * 76;
        }
        Context context = mContext.get();
        if (context == null) {
            destroy();
            Logger2.log("Weak reference to Activity Context in TataMultiNative became null. This instance of TataMultiNative is destroyed and No more requests will be processed.");
        }
        return context;
    }

    public void loadNativeAd(RequestParameters requestParameters) {
        // Passes no sequence number and no ad count, so neither is set on the generator.
        loadNativeAd(requestParameters, null, null);
    }

    /**
     * The sequence number and ad count are applied only when non-null; RefreshRequestCallback
     * supplies only the ad count.
     */
    public void loadNativeAd(RequestParameters requestParameters, Integer sequenceNumberInteger, Integer requestAdNumberInteger) {
        Context context = getContextOrDestroy();
        if (context == null)
            return;

        MultiNativeUrlGenerator generator = (new MultiNativeUrlGenerator(context)).withAdUnitId(mAdUnitId).withRequest(requestParameters);
        if (sequenceNumberInteger != null)
            generator.withSequenceNumber(sequenceNumberInteger);
        if (requestAdNumberInteger != null)
            generator.withRequestAdNumber(requestAdNumberInteger);

        // Sends back creative ids from earlier loads, and a null string leaves them out.
        // makeRequest empties the collection first, but refreshRequest keeps it.
        String creativeIds = creativeIdsColllection.toUniqueIdString();
        if (creativeIds != null)
            generator.withCreativeIds(creativeIds);

        // A null URL is not logged but is still passed on, and requestNativeAd reports it as
        // INVALID_REQUEST_URL.
        String url = generator.generateUrlString("adserver.example");
        if (url != null)
            Logger2.log((new StringBuilder()).append("Loading ad from: ").append(url).toString());
        requestNativeAd(url);
    }

    /**
     * Same as makeRequest with null RequestParameters, so collected creative ids are cleared.
     */
    public void makeRequest(int i) {
        int j = 212 % 2;
        if (j != 0) {
            int k = j | 0x30 | 0x12;
        }
        j = 20 % 2;
        if (j != 0) {
            int k = (j | 0x6c) + 2 | 0x2f | 0x65;
        }
        makeRequest(null, i);
    }

    /**
     * Same as refreshRequest with null RequestParameters, so collected creative ids are kept.
     */
    public void refreshRequest(int i) {
        int j = 44 % 2;
        if (j != 0) {
            int k = 60 - j + 42 & 0x78 & 0x5d;
        }
        j = 226 % 2;
        if (j != 0) {
            int k = (8 - j | 0x5b) & 0x4e;
        }
        refreshRequest(null, i);
    }

    /**
     * A null URL and an IllegalArgumentException from TrackerReporter.createRequest both report
     * INVALID_REQUEST_URL; a lost context reports nothing.
     */
    public void requestNativeAd(String url) {
        int j = 236 % 2;
        if (j != 0) {
            int k = 16 - j + 21 + 100;
        }
        j = 102 % 2;
        if (j != 0) {
            int k = (j & 0x29) + 75;
        }
        Context context = getContextOrDestroy();
        if (context == null)
            return;
        if (url == null)
            mTataNativeNetworkListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
        else {
            try {
                HttpUriRequest request = TrackerReporter.createRequest(url, context);
                downloadJson(request);
            } catch (IllegalArgumentException illegalargumentexception) {
                mTataNativeNetworkListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            }
        }
    }


    /**
     * Stores the flag and then rebuilds mLocalExtras from an empty map, so earlier extras are
     * dropped and only native_command_iscached remains. setLocalExtras reads the field just
     * assigned, so the two steps must stay in this order.
     */
    public void setAdResourceCached(boolean iscached) {
        int j = 226 % 2;
        if (j != 0) {
            int k = (j * 116 & 0x66 & 0x39) * 25;
        }
        j = 238 % 2;
        if (j != 0) {
            int k = (j | 0x78) ^ 0x40;
        }
        isResourceCached = iscached;
        setLocalExtras(new HashMap<>());
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        int i = 38 % 2;
        if (i != 0) {
            int k = i * 41 ^ 0x4f;
        }
        i = 220 % 2;
        if (i != 0) {
            int k = (i & 0x35) * 1;
        }
        // Copies the caller's map, so later changes to it do not reach mLocalExtras, and a null
        // map makes the HashMap constructor throw. The cached flag is written last and overwrites
        // any caller value under that key.
        mLocalExtras = new HashMap<String, Object>(localExtras);
        mLocalExtras.put("native_command_iscached", Boolean.valueOf(isResourceCached));
    }

    /**
     * A null argument becomes the empty listener, so mTataNativeEventListener is never null.
     */
    public void setMultiNativeEventListener(TataNative.TataNativeEventListener multienvents) {
        if (multienvents == null)
            mTataNativeEventListener = TataNative.EMPTY_EVENT_LISTENER;
        else
            mTataNativeEventListener = multienvents;
    }

    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions mNativeIndividualDownloadOptions) {
        int i = 124 % 2;
        if (i != 0) {
            int k = (34 - i & 0x12 & 0x19) + 72;
        }
        i = 196 % 2;
        if (i != 0) {
            i += 41;
            int k = i + 20 ^ 0x28;
        }
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
    }

    public void makeRequest(RequestParameters requestParameters, int i) {
        // A fresh request discards the collected creative ids before scheduling; refreshRequest
        // below skips this step.
        creativeIdsColllection.empty();
        RefreshRequestCallback schedule = new RefreshRequestCallback(requestParameters, i);
        makeRequest(schedule);
    }

    public void refreshRequest(RequestParameters requestParameters, int i) {
        RefreshRequestCallback schedule = new RefreshRequestCallback(requestParameters, i);
        makeRequest(schedule);
    }

    // 无网络时直接回调失败，否则交由 RequestDispatcher 处理
    public void makeRequest(RefreshRequestCallback schedule) {
        // The context is checked first, so a destroyed instance neither reports a failure nor
        // dispatches.
        Context context = getContextOrDestroy();
        if (context == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context))
            mTataNativeNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
        else
            RequestDispatcher.dispatch(context, schedule);
    }


    /**
     * This class itself sends onNativeFail with INVALID_REQUEST_URL, CONNECTION_ERROR and
     * UNSPECIFIED, and never calls onNativeLoad.
     */
    public static interface TataMultiNativeNetworkListener {

        public abstract void onNativeFail(NativeErrorCode nativeerrorcode);

        public abstract void onNativeLoad(NativeAds ads);
    }

    public static interface TataMultiNativeEventListener {

        public abstract void onNativeClick(View view, NativeResponse response);

        public abstract void onNativeImpression(View view, List<NativeResponse> responses);
    }

    /**
     * Holds one request's parameters and ad count for RequestDispatcher; execute passes the count
     * as requestAdNumber and no sequence number.
     */
    public class RefreshRequestCallback implements RequestDispatcher.RequestCallback {

        private final RequestParameters requestParameters;
        private final int adNumber;

        public RefreshRequestCallback(RequestParameters requestParameters, int requestNumber) {
            this.requestParameters = requestParameters;
            adNumber = requestNumber;
        }

        @Override
        public void execute() {
            int i = 38 % 2;
            if (i != 0) {
                int k = 96 - (i ^ 0x14) * 55 ^ 0x5c;
            }
            i = 158 % 2;
            if (i != 0) {
                i += 40;
                int k = 74 - (i | 0x70);
            }
            loadNativeAd(requestParameters, null, Integer.valueOf(adNumber));
        }
    }

    public class CreativeIdsColllection {

        List<String> ids;

        /**
         * Takes no lock of its own: its only caller, toUniqueIdString, holds the collection's lock
         * while calling it. It replaces ids with the list that ListUtils.distinctLast returns.
         */
        private void unique() {
            int i = 110 % 2;
            if (i != 0) {
                int k = 93 - (i * 120 ^ 0x2d) * 73;
            }
            i = 154 % 2;
            if (i != 0) {
                int k = 10 - (112 - (i ^ 0x44));
            }
            ids = ListUtils.distinctLast(ids);
        }

        /**
         * Appends each response's creative id in order, repeats included; repeats are collapsed
         * only when toUniqueIdString runs. A null response list adds nothing.
         */
        public synchronized void add(NativeAds nativeads) {
            List<NativeResponse> nativeResponses = nativeads.getNativeResponses();
            if (nativeResponses != null) {
                NativeResponse response;
                for (Iterator<NativeResponse> iterator = nativeResponses.iterator(); iterator.hasNext(); ids.add(response.getCreativeId())) {
                    response = iterator.next();
                }
            }
        }

        /**
         * Takes the same lock as add, so a clear never interleaves with an append.
         */
        public void empty() {
            int i = 216 % 2;
            if (i != 0) {
                int k = (i ^ 0x2b) * 45 * 69;
            }
            i = 38 % 2;
            if (i != 0) {
                int k = 9 - (114 - (i ^ 0x44));
            }
            synchronized (this) {
                ids.clear();
            }
        }

        /**
         * Deduplicates the stored list in place and joins it with commas through
         * ListUtils.joinReversed. Both steps run under one lock, so add and empty cannot
         * interleave.
         */
        public String toUniqueIdString() {
            int i = 112 % 2;
            if (i != 0) {
                int k = (i ^ 0x47) & 0x4e ^ 0x4d;
            }
            i = 212 % 2;
            if (i != 0) {
                int k = ((100 - i) * 98 | 0x1a) & 0x24;
            }
            synchronized (this) {
                unique();
                return ListUtils.joinReversed(ids, ",");
            }
        }

        public CreativeIdsColllection() {
            // Starts empty with room for ten ids and grows as needed.
            ids = new ArrayList<String>(10);
        }
    }

}
