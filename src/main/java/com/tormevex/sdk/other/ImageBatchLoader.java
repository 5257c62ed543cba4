/*
 * Base class for loading several images as one batch. It holds the listener, the results map keyed
 * by URL and the counters that subclasses use in start() to decide when the batch is complete or
 * has failed.
 */
package com.tormevex.sdk.other;

import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads a batch of images; the listener hears once, when all are in or on the first failure.
 */
public abstract class ImageBatchLoader<T> {

    public interface BatchCompleteListener<T> {
        void onComplete(Map<String, T> results);

        void onFailure();
    }

    protected final BatchCompleteListener<T> listener;
    protected final Map<String, T> results = new HashMap<String, T>();
    /**
     * Atomic, so that of several callbacks only one can switch it from false to true.
     */
    protected final AtomicBoolean hasFailed = new AtomicBoolean(false);
    /**
     * Atomic, so increments from several threads are not lost.
     */
    protected final AtomicInteger downloadedCount = new AtomicInteger(0);
    protected final int totalCount;

    public ImageBatchLoader(List<String> urls, BatchCompleteListener<T> listener) {
        this.listener = listener;
        // Fixed when the loader is built, from the URL list's size. An empty list gives 0, and the
        // list itself is not kept.
        this.totalCount = urls.size();
    }

    public abstract void start();
}
