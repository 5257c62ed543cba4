/*
 * A background service that starts APK downloads. Each start command carries a url extra, which is
 * looked up in DownloadManager2; if a matching task exists and has not started, it is passed to a
 * new AppDownloadTask. Destroying the service stops every download in the manager, and binding
 * returns null.
 */
package com.tormevex.sdk.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormevex.sdk.other.AppDownloadTask;
import com.tormevex.sdk.other.DownloadManager2;

public class TataAppService extends Service {

    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DownloadManager2.getInstance().stopAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null && intent.getExtras() != null) {
            String apkUrl = intent.getExtras().getString("url");
            if (apkUrl != null) {
                DownloadManager2.DownloadTask2 apkDownloadTask = DownloadManager2.getInstance().getTask(apkUrl);
                // The isStarted check stops a repeated command for the same URL from starting a
                // second download. A URL with no task is ignored, so the task must be in
                // DownloadManager2 before the service is started.
                if (apkDownloadTask != null && !apkDownloadTask.isStarted()) {
                    new AppDownloadTask(getApplicationContext(), apkDownloadTask).startDownload();
                }
            }
        }
        // This returns the default Service start mode, so a restarted service may receive a null
        // intent, which the first check already handles.
        return super.onStartCommand(intent, flags, startId);
    }
}
