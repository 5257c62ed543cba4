/*
 * Keeps one map from download URL to DownloadTask2, guarded by the manager's own lock.
 * startDownload looks up the URL and refuses while its task is still running; otherwise it
 * replaces the entry with a new task, stamps the ad response with that task's click time and asks
 * TataAppService to run it. startDetailDownload first takes the APK address out of a detail-page
 * link. Each task keeps volatile state that is updated while the download runs, and isRunning
 * reads that state, so a URL can start again once its last task has finished, failed or been
 * stopped.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.common.TataAppService;
import com.tormevex.sdk.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The app downloads that ads start, one task per URL; TataAppService runs each task with an
 * AppDownloadTask. A URL whose task is still running is not started twice.
 */
public class DownloadManager2 {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares the same map.
     */
    private static DownloadManager2 instance;
    /**
     * Keyed by the URL as passed in. Finished, failed and stopped tasks stay here until a new
     * start for the same URL replaces them.
     */
    private final Map<String, DownloadTask2> tasks = new HashMap<String, DownloadTask2>();

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Returns null for a URL that was never started.
     */
    public synchronized DownloadTask2 getTask(String url) {
        return tasks.get(url);
    }

    public void startDownload(Context context, String url) {
        startDownload(context, url, null);
    }

    /**
     * A null context or an empty URL returns without any toast and without starting the service.
     */
    public void startDownload(Context context, String url, NativeResponse response) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadTask2 task;
        // The check and the put happen under one lock, so two quick clicks on the same URL cannot
        // both create a task.
        synchronized (this) {
            task = tasks.get(url);
            // A task that is still pending counts as running too, so a second click before the
            // service picks up the first one still only shows the toast.
            if (task != null && task.isRunning()) {
                Toast.makeText(context, new NativeIndividualDownloadOptions().getTaskDownloading(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any older task for this URL, whether finished, failed or stopped, is overwritten
            // here, and a fresh click time comes with the new task.
            task = new DownloadTask2(url, response);
            tasks.put(url, task);
        }
        if (response != null) {
            // The response's clickId and the task share the same value, so later reports can tie
            // the download to the click that started it.
            response.clickId = task.getClickTime();
        }
        // The intent carries only the URL. The task object itself stays in the map under that key
        // and can be fetched with getTask.
        Intent intent = new Intent(context, TataAppService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    /** A detail page names its APK in the "apkurl" parameter; that file is downloaded. */
    public void startDetailDownload(Context context, String url, NativeResponse response) {
        // If the link has no such parameter, apkUrl is empty and nothing is started, with no
        // message shown.
        String apkUrl = Uri.parse(url).getQueryParameter(UrlUtils.APK_DETAIL_PARAM);
        if (!TextUtils.isEmpty(apkUrl)) {
            startDownload(context, apkUrl, response);
        }
    }

    /**
     * This only sets each task's stop flag. The tasks stay in the map, and from then on isRunning
     * reports false for them.
     */
    public synchronized void stopAll() {
        for (DownloadTask2 task : tasks.values()) {
            task.stop();
        }
    }

    /**
     * Only logs the URL as a warning. The task's state and the map are left unchanged.
     */
    public void onDownloadError(Context context, DownloadTask2 task) {
        Logger2.warn("download failed: " + task.getUrl());
    }

    /** One download: its URL, the ad it came from and how far it got. */
    public static class DownloadTask2 {
        /**
         * Internal states. Only markStarted, markCompleted, markFailed and markError change them,
         * and no method moves a task back to PENDING.
         */
        private static final int PENDING = 0, RUNNING = 1, COMPLETED = 2, FAILED = 3;
        private final String url;
        private final NativeResponse nativeResponse;
        /**
         * The creation time in milliseconds as text, fixed for the task's whole life and copied
         * into the response's clickId.
         */
        private final String clickTime = String.valueOf(System.currentTimeMillis());
        private volatile int state = PENDING;
        /**
         * Set once by markStarted and never cleared.
         */
        private volatile boolean started;
        /**
         * Set by both stop and pause. It overrides the state in isRunning and is also what
         * isStopped and isCancelled report.
         */
        private volatile boolean stopped;
        private volatile long totalSize;
        private volatile long downloadedSize;

        public DownloadTask2(String url, NativeResponse nativeResponse) {
            this.url = url;
            this.nativeResponse = nativeResponse;
        }

        public String getUrl() {
            return url;
        }

        /** The address the file is fetched from: the URL through SuperDataMan.resolveUrl. */
        public String getDownloadUrl() {
            return SuperDataMan.resolveUrl(url);
        }

        public NativeResponse getNativeResponse() {
            return nativeResponse;
        }

        public NativeResponse getOptionsProvider() {
            return nativeResponse;
        }

        public String getTitle() {
            // Without an ad response, the title falls back to a file name that ApkNameUtil derives
            // from the URL.
            return nativeResponse != null ? nativeResponse.getDownloadTitle() : ApkNameUtil.getFileName(url);
        }

        public String getAppName() {
            Object name = nativeResponse == null ? null : nativeResponse.getExtra("appName");
            // The "appName" extra is used only when it is a non-empty String; any other value
            // falls back to getTitle.
            return name instanceof String && !TextUtils.isEmpty((String) name) ? (String) name : getTitle();
        }

        public String getAdId() {
            // A task started without an ad response reports empty ids rather than null.
            return nativeResponse == null ? "" : nativeResponse.getCreativeId();
        }

        public String getSlotId() {
            return nativeResponse == null ? "" : nativeResponse.getAdUnitId();
        }

        public String getClickTime() {
            return clickTime;
        }

        public boolean isWifiOnly() {
            return false;
        }

        public boolean isStarted() {
            return started;
        }

        public void markStarted() {
            started = true;
            state = RUNNING;
        }

        public void markCompleted() {
            state = COMPLETED;
        }

        public void markFailed() {
            state = FAILED;
        }

        public void markError() {
            state = FAILED;
        }

        public void stop() {
            stopped = true;
        }

        public void pause() {
            stopped = true;
        }

        public boolean isStopped() {
            return stopped;
        }

        public boolean isCancelled() {
            return stopped;
        }

        public boolean isRunning() {
            // A task counts as running when it is running or pending and has not been stopped. For
            // example, a new task is pending and not stopped, so it is running. After stop() it is
            // not. After markCompleted the state is COMPLETED, so it is not running either.
            return (state == RUNNING || (state == PENDING && !stopped)) && !stopped;
        }

        public boolean isFinished() {
            return state == COMPLETED;
        }

        public boolean isFailed() {
            return state == FAILED;
        }

        public void setTotalSize(int size) {
            totalSize = size;
        }

        public void setDownloadedSize(int size) {
            downloadedSize = size;
        }

        public long getTotalBytes() {
            return totalSize;
        }

        public long getDownloadedBytes() {
            return downloadedSize;
        }
    }
}
