/*
 * Keeps a small cache of NativeResponse objects for one placement, filled by a TataNative loader
 * and drained through loadAds and dequeueAd. A caller either gets a fresh cached response at once
 * or is queued as a waiting listener. When a load finishes, nativeAdtoSuccessBack hands the
 * response to the oldest waiting listener or stores it with a timestamp, and nativeAdtoFailBack
 * fails the oldest waiter. replenishCache starts at most one load at a time while the cache is
 * below its size limit, and sends the collected creative ids with each request.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.tormevex.sdk.other.ListUtils;
import com.tormevex.sdk.other.TimestampedItem;
import com.tormevex.sdk.other.CacheReplenishRunnable;
import com.tormevex.sdk.other.CacheNetworkListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles caching ad content to speed up rendering.
 */
public class TataCacheNative {
    /**
     * Retry delay starts here, and updateRetryTime doubles it up to
     * MAXIMUM_RETRY_TIME_MILLISECONDS: 1000, 2000, 4000 and so on to 256000, then 300000 instead
     * of 512000.
     */
    private static final int DEFAULT_RETRY_TIME_MILLISECONDS = 1000;
    private static final int MAXIMUM_RETRY_TIME_MILLISECONDS = 300000;
    private static final double EXPONENTIAL_BACKOFF_FACTOR = 2.0;
    /**
     * Cached responses this old (900000 ms, fifteen minutes) or older are dropped by _dequeueAd
     * instead of being returned.
     */
    private static final int EXPIRATION_TIME_MILLISECONDS = 900000;
    /**
     * Default cache size, and also the floor that setCacheSize enforces.
     */
    private static final int CACHE_LIMIT = 4;

    /**
     * FIFO cache: nativeAdtoSuccessBack appends at the end and _dequeueAd removes from index 0, so
     * the oldest response is served first.
     */
    public final List<TimestampedItem<NativeResponse>> mNativeAdCache;
    public final Handler mReplenishCacheHandler;
    public final Runnable mReplenishCacheRunnable;
    public final TataNative.TataNativeNetworkListener mTataNativeNetworkListener;

    /**
     * Set true by replenishCache just before a load starts. While it is true no further load
     * starts and _dequeueAd posts no replenish task. destroy resets it.
     */
    public boolean mRequestInFlight;
    public boolean mRetryInFlight;
    public int mRetryTimeMilliseconds;
    /**
     * Passed to every loadNativeAd call. The constructor and destroy reset it to 0.
     */
    public int mSequenceNumber;

    /**
     * Upper bound on cached entries, checked by replenishCache. It is never below CACHE_LIMIT.
     */
    private int mCacheSize = CACHE_LIMIT;

    /**
     * Held weakly so the cache does not keep a Context alive. dequeueAd binds responses to it only
     * while it is still reachable.
     */
    private WeakReference<Context> mContext;
    public TataNative mTataNative;

    public CreativeIdsColllection creativeIdsColllection = new CreativeIdsColllection();

    /**
     * Collects creative ids under its own monitor. replenishCache sends the deduplicated,
     * comma-joined form with every load request.
     */
    public class CreativeIdsColllection {
        List<String> ids = new ArrayList<String>(10);

        public void add(String id) {
            synchronized (this) {
                ids.add(id);
            }
        }

        /**
         * Replaces ids with the ListUtils.distinctLast result before joining, so the deduplication
         * persists for later calls.
         */
        public String toUniqueIdString() {
            synchronized (this) {
                unique();
                return ListUtils.joinReversed(ids, ",");
            }
        }

        public void empty() {
            synchronized (this) {
                ids.clear();
            }
        }

        private void unique() {
            ids = ListUtils.distinctLast(ids);
        }
    }

    /**
     * Presizes the list to CACHE_LIMIT and creates a Handler bound to the calling thread's Looper,
     * which is where the replenish task will run.
     */
    public TataCacheNative(String placementId, Context context) {
        this(new ArrayList<TimestampedItem<NativeResponse>>(CACHE_LIMIT), new Handler(), placementId, context);
    }

    /**
     * 缓存等待回调的listener(fifo)
     */
    private List<TataNative.TataNativeNetworkListener> waitNetworkListeners;

    /**
     * The replenish runnable and the network listener both receive this instance, and the
     * TataNative loader reports to that listener. The context is passed to the loader but kept
     * only weakly here.
     */
    public TataCacheNative(List<TimestampedItem<NativeResponse>> nativeAdCache,
            Handler replenishCacheHandler, String placementId, Context context) {

        mContext = new WeakReference(context);

        mNativeAdCache = nativeAdCache;
        mReplenishCacheHandler = replenishCacheHandler;
        mReplenishCacheRunnable = new CacheReplenishRunnable(this);

        waitNetworkListeners = new ArrayList<TataNative.TataNativeNetworkListener>();

        mTataNativeNetworkListener = new CacheNetworkListener(this);
        mTataNative = new TataNative(context, placementId, mTataNativeNetworkListener);
        mSequenceNumber = 0;
        creativeIdsColllection.empty();

        mRetryTimeMilliseconds = DEFAULT_RETRY_TIME_MILLISECONDS;
    }

    /**
     * Dequeues and returns a NativeResponse if there's one available. May initiate a request to replenish the cache,
     * but will never return any expired ads - it'll discard them. If the cache is empty, returns null.
     *
     * @return A NativeResponse or null if the cache is empty.
     */
    private NativeResponse _dequeueAd() {
        // Captured once so every entry in this pass is aged against the same instant.
        long currentTimeStamp = SystemClock.uptimeMillis();

        // Posts a refill whenever no request or retry is pending, even when a fresh ad is about to
        // be returned.
        if (!mRequestInFlight && !mRetryInFlight) {
            mReplenishCacheHandler.post(mReplenishCacheRunnable);
        }

        // Removes entries from the head until one is young enough. Expired entries are dropped
        // without being destroyed, and an all-expired cache ends empty and yields null.
        while (!mNativeAdCache.isEmpty()) {
            TimestampedItem<NativeResponse> cacheItem = mNativeAdCache.remove(0);
            // An entry stored 899999 ms ago is returned; one stored 900000 ms ago is dropped.
            if ((currentTimeStamp - cacheItem.timestamp) < EXPIRATION_TIME_MILLISECONDS) {
                return cacheItem.value;
            }
        }

        return null;
    }

    /**
     * push the listener to list
     */
    private synchronized void pushWaitListener(TataNative.TataNativeNetworkListener listener) {
        waitNetworkListeners.add(listener);
    }

    private void clearListener() {
        synchronized (this) {
            waitNetworkListeners.clear();
        }
    }

    private void failWaitListeners(NativeErrorCode errorCode) {
        List<TataNative.TataNativeNetworkListener> dropped;
        synchronized (this) {
            // Snapshots and clears the list under the lock, then calls back outside it, so
            // listener callbacks run without this object's monitor held.
            dropped = new ArrayList<TataNative.TataNativeNetworkListener>(waitNetworkListeners);
            waitNetworkListeners.clear();
        }
        for (TataNative.TataNativeNetworkListener listener : dropped) {
            if (listener != null) {
                listener.onNativeFail(errorCode);
            }
        }
    }

    /**
     * Binds the returned response to the stored context if that context is still alive. Returns
     * null on an empty or fully expired cache.
     */
    public NativeResponse dequeueAd() {
        NativeResponse response = _dequeueAd();
        if (response != null) {
            Context context = mContext.get();
            if (context != null) {
                response.bindContext(context);
            }

            return response;
        } else {
            return null;
        }
    }

    /**
     * Tears down the loader and every cached response and resets request state. Afterwards
     * mTataNative is null, so loadAds fails at once with UNSPECIFIED and preLoadAds and
     * replenishCache do nothing.
     */
    public void destroy() {
        if (mTataNative != null) {
            mTataNative.destroy();
            mTataNative = null;
        }

        mRequestParameters = null;

        for (TimestampedItem<NativeResponse> cacheItem : mNativeAdCache) {
            cacheItem.value.destroy();
        }
        mNativeAdCache.clear();
        // Waiting listeners are dropped without any callback, unlike in failWaitListeners.
        clearListener();

        mReplenishCacheHandler.removeMessages(0);
        mRequestInFlight = false;
        mSequenceNumber = 0;
        creativeIdsColllection.empty();
        resetRetryTime();
    }

    public volatile boolean isAdRepeated;

    public boolean isAdRepeated() {
        return isAdRepeated;
    }

    public volatile boolean stopFetchAd = false;
    private RequestParameters mRequestParameters;

    /**
     * Serves one ad to the listener: at once from the cache if a fresh one exists, otherwise by
     * queuing the listener FIFO for the next loaded response or failure.
     */
    public void loadAds(RequestParameters requestParameters, TataNative.TataNativeNetworkListener listener,
            Context context) {
        // A destroyed cache or a null context fails the listener immediately, without touching any
        // state.
        if (mTataNative == null || context == null) {
            listener.onNativeFail(NativeErrorCode.UNSPECIFIED);
            return;
        }

        // The latest caller's context replaces the stored one and is also pushed to the loader.
        mContext = new WeakReference(context);
        mTataNative.bindContext(context);

        stopFetchAd = false;
        mRequestParameters = requestParameters;
        NativeResponse banner;
        if (mTataNative != null && ydNativeEventListener != null) {
            mTataNative.setNativeEventListener(ydNativeEventListener);
        }
        if ((banner = dequeueAd()) != null) {
            listener.onNativeLoad(banner);
        } else {
            pushWaitListener(listener);
        }

        // A refill is tried in both branches, so serving a cached ad also tops the cache back up
        // when there is room.
        replenishCache();
    }

    public void preLoadAds(RequestParameters requestParameters) {
        if (mTataNative == null || mTataNative.getContextOrDestroy() == null) {
            return;
        }
        // Preloading fails and drops any waiting listeners, so the ads it fetches go into the cache.
        failWaitListeners(NativeErrorCode.UNSPECIFIED);
        stopFetchAd = false;
        mRequestParameters = requestParameters;
        replenishCache();
    }

    /**
     * Starts a load only when fetching is not stopped, no load is in flight, the loader exists and
     * the cache is below mCacheSize. With the default size, 3 cached entries allow a load and 4 do
     * not.
     */
    public void replenishCache() {
        if (!stopFetchAd &&
                !mRequestInFlight &&
                mTataNative != null &&
                mNativeAdCache.size() < mCacheSize) {

            // Set before the call so that any replenishCache made meanwhile sees a load already in
            // flight.
            mRequestInFlight = true;
            // 传递本地已经保存的creativeId
            mTataNative.loadNativeAd(mRequestParameters, mSequenceNumber, creativeIdsColllection.toUniqueIdString());
        }
    }

    public void resetRetryTime() {
        mRetryTimeMilliseconds = DEFAULT_RETRY_TIME_MILLISECONDS;
    }

    public void setAdRepeated(boolean isAdRepeated) {
        this.isAdRepeated = isAdRepeated;
    }

    /**
     * set cache size, no less than CACHE_LIMIT.
     */
    public final void setCacheSize(int mCacheSize) {
        // Clamps to the floor: 2 becomes 4, and 6 stays 6.
        if (mCacheSize < CACHE_LIMIT) {
            this.mCacheSize = CACHE_LIMIT;
        } else {
            this.mCacheSize = mCacheSize;
        }
    }

    private TataNative.TataNativeEventListener ydNativeEventListener;

    public final void setNativeEventListener(TataNative.TataNativeEventListener ydNativeEventListener) {
        this.ydNativeEventListener = ydNativeEventListener;
    }

    public void updateRetryTime() {
        // Compound assignment of an int by a double truncates back to int. The cap keeps the delay
        // at five minutes at most.
        mRetryTimeMilliseconds *= EXPONENTIAL_BACKOFF_FACTOR;
        if (mRetryTimeMilliseconds > MAXIMUM_RETRY_TIME_MILLISECONDS) {
            mRetryTimeMilliseconds = MAXIMUM_RETRY_TIME_MILLISECONDS;
        }
    }

    /**
     * Locked together with the waiting list. The oldest waiter receives the response; with nobody
     * waiting, the response is cached with a timestamp, even when the cache already holds
     * mCacheSize entries.
     */
    public synchronized void nativeAdtoSuccessBack(NativeResponse nativeResponse) {
        if (!waitNetworkListeners.isEmpty()) {
            TataNative.TataNativeNetworkListener listfeedsNetworkListener = waitNetworkListeners.remove(0);
            if (listfeedsNetworkListener != null) {
                listfeedsNetworkListener.onNativeLoad(nativeResponse);
            }
        } else {
            mNativeAdCache.add(new TimestampedItem<NativeResponse>(nativeResponse));
        }
    }

    /**
     * Fails only the oldest waiting listener. With none waiting, the error is dropped and the
     * cache is left unchanged.
     */
    public synchronized void nativeAdtoFailBack(NativeErrorCode errorCode) {
        if (!waitNetworkListeners.isEmpty()) {
            TataNative.TataNativeNetworkListener listfeedsNetworkListener = waitNetworkListeners.remove(0);
            if (listfeedsNetworkListener != null) {
                listfeedsNetworkListener.onNativeFail(errorCode);
            }
        }
    }
}
