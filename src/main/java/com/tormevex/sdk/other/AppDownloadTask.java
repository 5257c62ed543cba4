/*
 * Downloads an APK over HTTP on a background thread, resuming from a partial temp file when the
 * server honours byte ranges. When the download finishes it renames the file, reads its package
 * metadata, and then either opens the system installer or launches the app if it is already
 * installed. The download thread reports progress and outcome to a Handler, which updates a
 * progress notification and shows toasts. State is shared through the outer instance: the
 * notification manager and builder that the thread creates are read later by the handler, and the
 * thread fills in the package name, version and app name before reporting and install. Call
 * startDownload after construction.
 */
package com.tormevex.sdk.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;

import com.tormevex.sdk.common.TataAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadTask {

    private DownloadThread downloadThread = null;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    TaskStackBuilder taskStackBuilder = null;

    Context context;
    private String packageName = "";
    private String appName = "";
    private long fileSize;
    private String packageVersion = "";
    private String tataBid = "";
    /**
     * True only if the device was on Wi-Fi when the download began, so the Wi-Fi-only stop applies
     * just to downloads that started on Wi-Fi.
     */
    private volatile boolean wifiChecked = false;
    private DownloadHandler handler = null;
    /**
     * Global native download options. They supply toast texts and file paths unless the
     * constructor replaces them with the ad response's own options.
     */
    private DownloadOptions downloadOptions = TataAd.getNativeDownloadOptions();
    private DownloadManager2.DownloadTask2 downloadConfig;

    /**
     * The Handler is built here, on the calling thread's Looper, so that thread must have one
     * (normally the main thread); the handler's toasts and notification updates then run there.
     */
    public AppDownloadTask(Context context, DownloadManager2.DownloadTask2 downloadConfig){
        this.context = context;
        this.handler = new DownloadHandler(this, downloadConfig);
        this.downloadConfig = downloadConfig;
        if(downloadConfig.getNativeResponse() != null){
            downloadOptions = downloadConfig.getNativeResponse().getIDownloadOptions();
        }
    }

    /**
     * Each call starts a fresh DownloadThread, and the field keeps only the latest one.
     */
    public void startDownload(){
        downloadThread = new DownloadThread(context);
        downloadThread.start();
    }

    /**
     * Turns the download thread's numeric messages into UI work. Message 1 carries a percent in
     * arg1 and updates the notification, 2 and 6 cancel it, and 3, 5 and 6 show toasts with texts
     * from the download options.
     */
    public class DownloadHandler extends Handler {

        /**
         * A weak reference, so a pending message does not by itself keep the task reachable.
         */
        private WeakReference<AppDownloadTask> owner = null;
        DownloadManager2.DownloadTask2 config;


        public DownloadHandler(AppDownloadTask owner, DownloadManager2.DownloadTask2 config){
            this.owner = new WeakReference<AppDownloadTask>(owner);
            this.config = config;
        }

        @Override
        public void handleMessage(Message msg) {
            AppDownloadTask owner = this.owner.get();
            // The notification id is the hash of the config's app name, so every progress update
            // replaces the same notification.
            String name = config.getAppName();

            switch (msg.what) {
                case 1: {// 下载中
                    int progress = msg.arg1;
                    owner.notificationBuilder.setProgress(100, progress, false);
                    owner.notificationManager.notify(name.hashCode(),
                            owner.notificationBuilder.build());
                }
                break;
                case 2:// 下载完成
                    owner.notificationManager.cancel(name.hashCode());
                    break;
                case 3:// 下载异常 下载失败
                    Toast.makeText(context, downloadOptions.getFailTips(), 1000).show();
                    break;
                case 5:// 开始下载
                    Toast.makeText(context, downloadOptions.getStartTips(), 1000).show();
                    break;
                case 6:// 取消下载
                    owner.notificationManager.cancel(name.hashCode());
                    Toast.makeText(context, downloadOptions.getFailNotWiFiTips(), 1000).show();
                    break;
            }
        }
    }

    /**
     * Runs the whole download, rename and install sequence off the UI thread, posting UI work
     * through the outer handler.
     */
    public class DownloadThread extends Thread {

        private String apkTempPath = null;
        private String apkFilePath = null;
        private InputStream inputStream = null;
        private Context context = null;

        public DownloadThread(Context context) {
            this.context = context;
        }

        /**
         * A null file means downloadFile has already handled a failure, stop or cancel itself, so
         * only a real file goes on to rename, metadata and install.
         */
        @Override
        public void run() {
            try {
                prepareFiles();
                reportDownloadStart();
                File file = downloadFile();
                Logger2.log("AppDownload,end download:" + file);
                if (file != null) {
                    if (downloadConfig.getNativeResponse() != null) {
                        downloadConfig.getNativeResponse().recordEndDownload();
                    }
                    // Bytes are written to the temp path, so the rename must happen before
                    // readApkInfo and install, which use the final path.
                    renameTempFile();
                    readApkInfo(apkFilePath);
                    // The File returned by downloadFile names the final path, so after the rename
                    // it refers to the downloaded data.
                    installApk(file);
                }

            } catch (Exception e) {
                // Any exception, including an IO error or the InterruptedException from the read
                // loop, marks the config as errored and passes it to the download manager.
                Logger2.logError("AppDownload", e);
                downloadConfig.markError();
                DownloadManager2.getInstance().onDownloadError(context, downloadConfig);
            }
        }

        /**
         * Derives the temp and final paths from the file name ApkNameUtil builds from the config
         * URL. If this throws, the error is only printed and the paths stay null, so the later
         * File constructors throw into run's catch.
         */
        private void prepareFiles() {
            try {
                File dir = new File(downloadOptions.getApkDownloadPath());

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String name = ApkNameUtil.getFileName(downloadConfig.getUrl());
                apkTempPath = downloadOptions.getApkTempPath(name);
                apkFilePath = downloadOptions.getApkFilePath(name);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        private void renameTempFile() {
            File file = new File(apkTempPath);
            if (file.exists()) {
                // The rename result is not checked. When no temp file exists, for example because
                // an already complete final file was returned, nothing changes.
                file.renameTo(new File(apkFilePath));
            }
        }

        /**
         * Posts the initial progress notification, keyed by the title's hash, and stores the
         * manager and builder in the outer fields for the handler.
         */
        private void showNotification() {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 8 and later require a channel before posting. Creating a channel whose id
            // already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("tt_AD_APK_34",
                        "AppUpdate", NotificationManager.IMPORTANCE_DEFAULT);

                NotificationChannelSound.setChannelSound(notificationChannel, null, null);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // Tapping the notification starts an intent for the context's own class through a task
            // stack.
            Intent contentIntent = new Intent(context, context.getClass());
            taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(contentIntent);

            PendingIntent contentPendingIntent = taskStackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder = new NotificationCompat.Builder(context,
                    "tt_AD_APK_34");

            String title = downloadConfig.getTitle();
            notificationBuilder.setContentTitle(title).setContentText("开始下载")
                    .setContentIntent(contentPendingIntent);

            // Uses the host app's icon as the small icon.
            notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
            notificationBuilder.setProgress(100, 0, false);
            Notification n = notificationBuilder.build();
            if (notificationManager != null) {
                notificationManager.notify(title.hashCode(), n);
            }
        }

        /**
         * Returns the final-path File on success or when a matching file already exists. Returns
         * null after a failure, stop or cancel, having posted any message itself.
         */
        private File downloadFile() throws IOException, InterruptedException {
            URL url;
            // Records Wi-Fi state before any network work, so the in-loop Wi-Fi check compares
            // against the starting condition.
            checkWifi();
            url = new URL(downloadConfig.getDownloadUrl());

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            int rangePos = 0;

            File tempFile = new File(apkTempPath);
            // Resumes 256 KiB before the end of the partial file. For example, a 1,000,000-byte
            // temp file gives 1,000,000 − 262,144 = 737,856, and a temp file under 256 KiB
            // restarts at 0.
            if (tempFile.exists()) {
                rangePos = (int) tempFile.length();
                rangePos = Math.max(0, rangePos - 256 * 1024);
            }

            // HTTP header names are case-insensitive, so RANGE acts as Range, and "bytes=N-" asks
            // for everything from offset N.
            con.setRequestProperty("RANGE", "bytes=" + rangePos + "-");
            // getContentLength connects and gives this response's body length, or -1 when it is
            // unknown.
            fileSize = con.getContentLength();
            File apkFile = new File(apkFilePath);
            // If a finished APK with that exact length already exists, it is returned without
            // downloading.
            if (apkFile.exists() && apkFile.length() == fileSize) {
                return apkFile;
            }

            // A ranged body holds only the tail, so the full size is body length plus offset, e.g.
            // 9,262,144 + 737,856 = 10,000,000. Otherwise the body is the whole file and writing
            // restarts at offset 0.
            if (supportsResume(con)) {
                fileSize += rangePos;
            } else {
                rangePos = 0;
            }

            // Accepts 200 and 206, and follows 301 or 302 at most twice, reapplying timeouts,
            // Range and the resume check on each hop. Any other code, a third redirect, or a
            // Location that does not begin with http (checked case-insensitively) marks the config
            // failed, posts message 3 and returns null.
            int responseCode = con.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                if (responseCode == 301 || responseCode == 302) {
                    String redirectUrl = con.getHeaderField("Location");
                    if (TextUtils.isEmpty(redirectUrl)
                            || !redirectUrl.toLowerCase().startsWith("http")) {
                        downloadConfig.markFailed();
                        handler.obtainMessage(3, 100, 0).sendToTarget();
                        return null;
                    }
                    // Drops the previous connection before opening the redirect target.
                    disconnectQuietly(con);

                    url = new URL(redirectUrl);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);

                    con.setRequestProperty("RANGE", "bytes=" + rangePos + "-");
                    fileSize = con.getContentLength();

                    if (supportsResume(con)) {
                        fileSize += rangePos;
                    } else {
                        rangePos = 0;
                    }

                    responseCode = con.getResponseCode();

                    if (responseCode == 301 || responseCode == 302) {
                        redirectUrl = con.getHeaderField("Location");
                        if (TextUtils.isEmpty(redirectUrl)
                                || !redirectUrl.toLowerCase().startsWith("http")) {
                            downloadConfig.markFailed();
                            handler.obtainMessage(3, 100, 0).sendToTarget();
                            return null;
                        }
                        disconnectQuietly(con);
                        url = new URL(redirectUrl);
                        con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(10000);
                        con.setReadTimeout(10000);

                        con.setRequestProperty("RANGE", "bytes=" + rangePos + "-");
                        fileSize = con.getContentLength();

                        if (supportsResume(con)) {
                            fileSize += rangePos;
                        } else {
                            rangePos = 0;
                        }

                        responseCode = con.getResponseCode();
                        if (responseCode != 200 && responseCode != 206) {
                            downloadConfig.markFailed();
                            handler.obtainMessage(3, 100, 0).sendToTarget();
                            return null;
                        }
                    } else if (responseCode != 200 && responseCode != 206) {
                        downloadConfig.markFailed();
                        handler.obtainMessage(3, 100, 0).sendToTarget();
                        return null;
                    }
                } else {
                    downloadConfig.markFailed();
                    handler.obtainMessage(3, 100, 0).sendToTarget();
                    return null;
                }
            }
            // Checked again because redirects may have changed fileSize.
            downloadConfig.setTotalSize((int) fileSize);
            apkFile = new File(apkFilePath);
            if (apkFile.exists() && apkFile.length() == fileSize) {
                return apkFile;
            }
            // A cancel or stop requested before the body is read ends quietly, with no failure
            // message.
            if (downloadConfig.isCancelled() || downloadConfig.isStopped()) {
                return null;
            }
            downloadConfig.markStarted();
            // Mode "rw" opens or creates the file without truncating it, so earlier bytes stay and
            // new ones overwrite from rangePos onward.
            RandomAccessFile outputStream = new RandomAccessFile(apkTempPath,
                    "rw");
            outputStream.seek(rangePos);
            inputStream = new BufferedInputStream(con.getInputStream());

            byte[] buffer = new byte[1024 * 4];
            int readSize = inputStream.read(buffer);
            // Counting starts at the offset, so the downloaded size and progress include bytes
            // already on disk.
            int size = rangePos;
            // Creates the notification fields the handler needs before any progress message is
            // posted.
            showNotification();
            long currentTimemillis = System.currentTimeMillis();
            handler.obtainMessage(5, 0, 0).sendToTarget();
            // read returns -1 at end of stream, which ends the loop.
            while (readSize > 0 && isAlive()) {
                // Thread.interrupted also clears the flag. The exception reaches run's catch and
                // is treated as an error.
                if (Thread.interrupted())
                    throw new InterruptedException();
                size += readSize;
                downloadConfig.setDownloadedSize(size);
                outputStream.write(buffer, 0, readSize);

                // Progress messages are throttled to one per 500 ms. For example, 5,000,000 of
                // 10,000,000 bytes gives (5,000,000 / 10,000,000) × 100 = 50.
                if ((System.currentTimeMillis() - currentTimemillis) > 500) {
                    currentTimemillis = System.currentTimeMillis();
                    // 这个用于更新通知栏的进度
                    int progress = (int) (((float) size / (float) fileSize) * 100);
                    handler.obtainMessage(1, progress, 0)
                            .sendToTarget();
                }

                // On a stop request it posts the failure toast and closes the file, leaving the
                // temp file on disk for a later resume.
                if (downloadConfig.isStopped()) {
                    handler.obtainMessage(3, 100,
                            0).sendToTarget();
                    outputStream.close();
                    con.disconnect();
                    return null;
                }

                // Message 6 cancels the notification and shows the not-on-Wi-Fi toast.
                if (downloadConfig.isWifiOnly() && isWifiBlocked()) { // 只在WiFi下下载
                    downloadConfig.markFailed();
                    handler.obtainMessage(6, 100,
                            0).sendToTarget();
                    outputStream.close();
                    con.disconnect();
                    return null;
                }
                readSize = inputStream.read(buffer);
            }

            // The connection ended before the whole file arrived.
            if (size < fileSize) {
                // The partial temp file stays on disk, so the next attempt resumes about 256 KiB
                // before where this one ended.
                downloadConfig.markFailed();
                handler.obtainMessage(3, 100, 0).sendToTarget();
                outputStream.close();
                con.disconnect();
                return null;
            }

            // Message 2 removes the notification. The returned File still names the final path,
            // which run fills by renaming the temp file.
            downloadConfig.markCompleted();
            handler.obtainMessage(2, 100, 0).sendToTarget();

            outputStream.close();
            con.disconnect();

            return apkFile;
        }

        /**
         * True only when the download began on Wi-Fi and the device is no longer on it.
         */
        public boolean isWifiBlocked() {//wifi不可用
            return wifiChecked && !NetworkUtils.isWifi(context);
        }

        /**
         * Only ever sets the flag. Once set it stays true for the life of the task.
         */
        public void checkWifi() {
            if (NetworkUtils.isWifi(context)) {
                wifiChecked = true;
            }
        }

        /**
         * Ignores any exception from disconnect, since the connection is being replaced.
         */
        private void disconnectQuietly(HttpURLConnection con) {
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e2) {
                }
            }
        }

        /**
         * Sends the start report before any bytes are fetched, and report errors are swallowed.
         * recordStartDownload runs either way.
         */
        public void reportDownloadStart() {
            String clickTime = downloadConfig.getClickTime();
            try {
                // These locals shadow the outer fields, so only the package name, and only when
                // its extra is non-null, is stored on the task here.
                String appName = "";
                String packageVersion = "";
                if (downloadConfig.getNativeResponse() != null) {
                    String packageName = (String) downloadConfig.getNativeResponse()
                            .getExtra("packageName");
                    AppDownloadTask.this.packageName = packageName == null ? AppDownloadTask.this.packageName : packageName;
                    packageVersion = (String) downloadConfig.getNativeResponse()
                            .getExtra("packageVersion");
                    appName = (String) downloadConfig.getNativeResponse()
                            .getExtra("appName");
                    // With an ad response, its tata bid replaces the config's click time as the
                    // report's last argument.
                    clickTime = downloadConfig.getNativeResponse().getTataBid();
                }

                AppEventReporter reporter = new AppEventReporter();
                reporter.reportDownload(context, AppDownloadTask.this.packageName,
                        packageVersion, appName,
                        downloadConfig.getAdId(),
                        downloadConfig.getSlotId(), clickTime);
            } catch (Exception e2) {
            }

            if (downloadConfig.getNativeResponse() != null) {
                downloadConfig.getNativeResponse().recordStartDownload();
            }
        }

        /**
         * Caches the ad's click-destination URL, or the config URL, under the package name read
         * from the APK. It then opens the installer if that package is missing, or launches the
         * installed app and records the install as ended.
         */
        private void installApk(File apkFile) {
            if (apkFile != null) {
                reportOpen(apkFile.getAbsolutePath());
                if (downloadConfig.getNativeResponse() != null) {
                    NativeResponseCache.cacheUrl(packageName, downloadConfig.getNativeResponse().getClickDestinationUrl());
                    downloadConfig.getNativeResponse().recordStartInstall();
                } else {
                    NativeResponseCache.cacheUrl(packageName, downloadConfig.getUrl());
                }

                if (!PackageUtil2.isInstalled(packageName, context)) {
                    Intent intent = null;
                    try {
                        intent = new Intent();
                        // NEW_TASK is needed to start an activity from a context that may not be
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        String packageName = context.getPackageName();
                        int version = Build.VERSION.SDK_INT;

                        Logger2.info("AppDownload,start install:" + version + ",pkn:" + packageName + ",file:" + apkFile.getAbsolutePath());
                        // From API 24 on, file URIs cannot be handed to other apps, so a
                        // FileProvider content URI with a read grant is used. The host must
                        // declare a provider with authority "<host package>.fileprovider" that
                        // covers the download directory, or getUriForFile throws into the catch
                        // below.
                        if (version >= 24) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apkFile);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        }

                        context.startActivity(intent);
                    } catch (Exception e) {
                        Logger2.error("AppDownload,start install exeption:" + Build.VERSION.SDK_INT + ",e:" + e.getMessage() + ",file:" + apkFile.getAbsolutePath(), e);
                    }
                } else {
                    // If the installed app has no launch intent, nothing is opened, but the
                    // install end is still recorded.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        context.startActivity(launchIntent);
                    }
                    if (downloadConfig.getNativeResponse() != null) {
                        downloadConfig.getNativeResponse().recordEndInstall();
                    }
                }
            }
        }

        /**
         * Reads the outer fields that readApkInfo fills, so run calls it only after that. A failed
         * report only logs a warning.
         */
        public void reportOpen(String apkPath) {

            try {
                AppEventReporter reporter = new AppEventReporter();
                reporter.reportAppOpen(context, packageName, packageVersion,
                        appName, downloadConfig.getAdId(),
                        downloadConfig.getSlotId(), tataBid);
            } catch (Exception e) {
                Logger2.warn("report app open fails");
            }
        }

        /**
         * Resume is assumed when Accept-Ranges or Content-Range equals "bytes" (ignoring case), or
         * when the response code is 206.
         */
        public boolean supportsResume(HttpURLConnection con) throws IOException {

            String acceptRanges = con.getHeaderField("Accept-Ranges");
            String contentRange = con.getHeaderField("Content-Range");

            if (!TextUtils.isEmpty(acceptRanges)
                    && acceptRanges.equalsIgnoreCase("bytes")) {
                return true;
            } else if (!TextUtils.isEmpty(contentRange)
                    && contentRange.equalsIgnoreCase("bytes")) {
                return true;
            } else if (con.getResponseCode() == 206) {
                return true;
            }
            return false;
        }

        /**
         * First takes package name, version, app name and bid from the ad response's extras. The
         * package name and version the package manager reads from the APK archive then override
         * them, and the app name falls back to the config's only when still empty.
         */
        private void readApkInfo(String apkPath) {
            try {
                if (downloadConfig.getNativeResponse() != null) {
                    String packageName = (String) downloadConfig.getNativeResponse()
                            .getExtra("packageName");
                    AppDownloadTask.this.packageName = packageName == null ? AppDownloadTask.this.packageName : packageName;
                    packageVersion = (String) downloadConfig.getNativeResponse()
                            .getExtra("packageVersion");
                    appName = (String) downloadConfig.getNativeResponse()
                            .getExtra("appName");
                    tataBid = downloadConfig.getNativeResponse().getTataBid();
                }

                try {
                    PackageInfo info = context.getPackageManager()
                            .getPackageArchiveInfo(apkPath,
                                    PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        // The package name read from the archive wins over the extra, so install
                        // and caching use the APK's real package.
                        packageName = info.applicationInfo.packageName;

                        if (TextUtils.isEmpty(appName)) {
                            appName = downloadConfig.getAppName();
                        }

                        packageVersion = info.versionName;
                    }
                } catch (Exception e2) {
                    // If reading the archive fails, the values set from the extras stay in place.
                    Logger2.warn("get apk info fails");
                }
            } catch (Exception e) {
                Logger2.warn("report app open fails");
            }
        }
    }
}
