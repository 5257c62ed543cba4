/*
 * Keeps a small cache of timestamped native ad responses for one ad unit and refills it through a
 * TataNative loader. load or bindNative first resets all state, then installs the loader and
 * requests an ad through loadNextAd. Responses come back through the ResponseListener built in the
 * constructor, and loadTask, posted on the handler, drives further loading. pollResponse hands out
 * the oldest fresh response and lets an optional select listener reject ads, whose creative ids go
 * out with later requests. The loading, paused and stopped flags and the cache size limit decide
 * whether a new request is sent.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.ListUtils;
import com.tormevex.sdk.other.LoadRunnable;
import com.tormevex.sdk.other.ResponseListener;
import com.tormevex.sdk.other.TimestampedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that can be used to load and cycle through a series of native ads.
 */
public class NativeAdSource {
    /**
     * Callback contract for readiness; this class only stores the listener through setListener.
     */
    public static interface SourceListener {
        void onReady();
    }

    /**
     * Oldest first: pollResponse always takes index 0, and reset destroys every entry before
     * clearing the list.
     */
    public final List<TimestampedItem<NativeResponse>> responses;

    /**
     * Milliseconds; starts at 1000 in the constructor and in resetRetryDelay.
     */
    public int retryDelay;

    /**
     * Passed to every load request and to onShowAdSelect; reset puts it back to 0.
     */
    public int adPosition;

    public NativeAdSource() {
        this(new ArrayList<TimestampedItem<NativeResponse>>(1), new Handler());
    }

    public void increaseRetryDelay() {
        // Doubles the delay and caps it at 300000 ms: from 1000 the steps are 2000, 4000 and so on
        // up to 256000, after which 512000 is clamped to 300000.
        retryDelay = (int) (retryDelay * 2.0);
        if (retryDelay > 300000) {
            retryDelay = 300000;
        }
    }

    public void loadNextAd() {
        TataAdAdapter.TataAdSelectListener adSelectListener = this.adSelectListener;
        // A request is sent only if the select listener (when set) does not stop on the current
        // adSelectCount, the source is not stopped, no load is in flight, a loader is bound and
        // the cache holds fewer than maxCacheSize items.
        if ((adSelectListener == null || !adSelectListener.retrySelectStop(adSelectCount))
                && !this.stopped
                && !this.loading
                && this.tataNative != null
                && this.responses.size() < this.maxCacheSize) {
            // Set before the call so that a second loadNextAd cannot start a parallel request
            // until loading is cleared again.
            this.loading = true;
            this.tataNative.loadNativeAd(this.requestParameters, Integer.valueOf(this.adPosition), this.creativeIds.toUniqueIdString());
        }
    }

    private int adSelectCount = 0;

    /**
     * Post-increment, so the caller gets the count before the increase: a count of 0 returns 0 and
     * leaves 1.
     */
    public static int incrementSelectCount(NativeAdSource nativeAdSource) {
        return nativeAdSource.adSelectCount++;
    }

    public static int incrementLoadCount(NativeAdSource nativeAdSource) {
        return nativeAdSource.loadCount++;
    }

    private int loadCount = 0;

    /**
     * Creative ids rejected by the select listener; sent as one string with each load request and
     * emptied on reset.
     */
    public CreativeIdsColllection creativeIds = new CreativeIdsColllection();

    private NativeIndividualDownloadOptions downloadOptions;

    private SourceListener listener;

    public void setListener(SourceListener sourceListener) {
        this.listener = sourceListener;
    }

    /**
     * With the default of 1, only one response is ever cached before loadNextAd stops requesting.
     */
    private int maxCacheSize = 1;

    public NativeResponse pollResponse() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Polling also schedules a refill, unless a load is already running or the source is
        // paused.
        if (!this.loading && !this.paused) {
            this.handler.post(this.loadTask);
        }
        // Stale and rejected items are removed while the loop searches, so one call can drain
        // several entries and still return null.
        while (!this.responses.isEmpty()) {
            TimestampedItem<NativeResponse> item = this.responses.remove(0);
            // responses older than 15 minutes are dropped
            if (uptimeMillis - item.timestamp < 900000L) {
                TataAdAdapter.TataAdSelectListener adSelectListener = this.adSelectListener;
                // a non-zero result rejects the ad; its creative id is remembered for the next request
                if (adSelectListener != null && adSelectListener.onShowAdSelect(item.value, this.adPosition, this.adSelectCount) != 0) {
                    this.creativeIds.add(item.value.getCreativeId());
                    continue;
                }
                return item.value;
            }
        }
        return null;
    }

    private final TataNative.TataNativeNetworkListener networkListener;

    public boolean loading;

    private TataNative.TataNativeEventListener nativeEventListener;

    private TataAdAdapter.TataAdSelectListener adSelectListener;

    private TataNativeMultiAdRenderer multiAdRenderer;

    public final Handler handler;

    public final Runnable loadTask;

    public volatile boolean stopped = false;

    private RequestParameters requestParameters;

    public boolean paused;

    private TataNative tataNative;

    /**
     * Each method locks on the collection instance, so adds from pollResponse and the string built
     * for a request do not interleave.
     */
    public class CreativeIdsColllection {
        List<String> ids = new ArrayList(10);

        public CreativeIdsColllection() {

        }

        public String toUniqueIdString() {
            synchronized (this) {
                // ids is replaced by the result of ListUtils.distinctLast and then joined with
                // ListUtils.joinReversed using a comma separator.
                unique();
                return ListUtils.joinReversed(this.ids, ",");
            }

        }

        public void add(String str) {
            synchronized (this) {
                this.ids.add(str);
            }
        }

        public void empty() {
            synchronized (this) {
                this.ids.clear();
            }
        }

        private void unique() {
            this.ids = ListUtils.distinctLast(this.ids);
        }
    }

    /**
     * The runnable and network listener get a reference to this source, so load results and
     * scheduled loads act on its fields.
     */
    public NativeAdSource(List<TimestampedItem<NativeResponse>> list, Handler handler) {
        this.responses = list;
        this.handler = handler;
        this.loadTask = new LoadRunnable(this);
        this.networkListener = new ResponseListener(this);
        this.adPosition = 0;
        this.creativeIds.empty();
        this.adSelectCount = 0;
        this.retryDelay = 1000;
    }

    public final void setNativeEventListener(TataNative.TataNativeEventListener tataNativeEventListener) {
        this.nativeEventListener = tataNativeEventListener;
    }

    /**
     * Values below 1 become 1: setMaxCacheSize(0) or setMaxCacheSize(-5) both leave maxCacheSize
     * at 1.
     */
    public final void setMaxCacheSize(int size) {
        if (size < 1) {
            this.maxCacheSize = 1;
        } else {
            this.maxCacheSize = size;
        }
    }

    /**
     * Resets the retry delay to its initial value of 1 second.
     */
    public void resetRetryDelay() {
        this.retryDelay = 1000;
    }

    public final void setAdSelectListener(TataAdAdapter.TataAdSelectListener tataAdSelectListener) {
        this.adSelectListener = tataAdSelectListener;
    }

    /**
     * The loader is built with this source's networkListener, so its results come back here;
     * download options are applied before binding.
     */
    public void load(Context context, String adUnitId, RequestParameters requestParameters) {
        TataNative tataNative = new TataNative(context, adUnitId, this.networkListener);
        tataNative.setmNativeIndividualDownloadOptions(this.downloadOptions);
        bindNative(requestParameters, tataNative);
    }

    public void bindNative(RequestParameters requestParameters, TataNative tataNative) {
        // Destroys any previous loader and cached responses first, so rebinding never leaves the
        // old loader running beside the new one.
        reset();
        this.stopped = false;
        this.requestParameters = requestParameters;
        this.tataNative = tataNative;
        tataNative.setmMultiAdRenderer(this.multiAdRenderer);
        if (this.tataNative != null) {
            if (this.nativeEventListener != null) {
                this.tataNative.setNativeEventListener(this.nativeEventListener);
            }
        }
        loadNextAd();
    }

    public void reset() {
        if (this.tataNative != null) {
            this.tataNative.destroy();
            this.tataNative = null;
        }
        this.requestParameters = null;
        for (TimestampedItem<NativeResponse> timestampedItem : this.responses) {
            // Each cached response is destroyed before the list is cleared, so nothing in the
            // cache stays alive after a reset.
            timestampedItem.value.destroy();
        }
        this.responses.clear();
        this.handler.removeMessages(0);
        this.loading = false;
        this.adPosition = 0;
        this.creativeIds.empty();
        this.adSelectCount = 0;
        resetRetryDelay();
    }

    public void setMultiAdRenderer(TataNativeMultiAdRenderer tataNativeMultiAdRenderer) {
        this.multiAdRenderer = tataNativeMultiAdRenderer;
    }

    public void setDownloadOptions(NativeIndividualDownloadOptions nativeIndividualDownloadOptions) {
        this.downloadOptions = nativeIndividualDownloadOptions;
    }
}
