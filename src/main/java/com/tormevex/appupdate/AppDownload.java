/*
 * Downloads an update APK in a background thread, reports progress through a notification and
 * toasts, and then opens the system installer. startDownload creates a DownloadThread, whose run
 * method works out the file paths, fetches the file with a resumable HTTP range request into a
 * temp file, renames it to the final name and launches the installer. Download state is kept in
 * the shared AppDData, which callers also check. The thread posts start, progress, success and
 * failure messages to DownloadHandler. The handler updates or cancels the notification that
 * showNotification built, using the mNotifyManager and mBuilder fields of the outer object.
 */
package com.tormevex.appupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.FileUriUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppDownload {

    /**
     * Worked out once, when the class loads, from the application cache directory. The trailing
     * slash lets file names be appended directly.
     */
    public static final String APK_PATH = ETApplication.getContext().getCacheDir() + "/update/";
    public static final String ANDROID_PACKAGE = "android.package";

    public static final String RANGES = "RANGE";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT_RANGES = "Accept-Ranges";
    public static final String CONTENT_RANGES = "Content-Range";

    /**
     * Values for Message.what. The download thread sends them and DownloadHandler.handleMessage
     * switches on them.
     */
    public static final int DOWNLOAD_PROGRESS_MSG = 0x0001;
    public static final int DOWNLOAD_SUCCESS_MSG = 0x0002;
    public static final int DOWNLOAD_FAIL_MSG = 0x0003;
    public static final int DOWNLOAD_CANCEL_MSG = 0x0004;
    public static final int DOWNLOAD_START_MSG = 0x0005;
    private DownloadThread downloadThread = null;
    Context mContext;

    private DownloadHandler downloadHandler = null;

    /**
     * Total expected size of the file in bytes, including any part resumed from an earlier
     * attempt. The download loop compares it with the write position to decide whether the
     * download finished.
     */
    private long mContentSize;

    private NotificationManager mNotifyManager = null;
    private NotificationCompat.Builder mBuilder = null;
    private static final String PUSH_CHANNEL_ID = "UPDATE_APK";
    private static final String PUSH_CHANNEL_NAME = "NEW_APK";
    TaskStackBuilder stackBuilder = null;

    /**
     * The handler and the thread share the same AppDData, so a state change made by one is seen by
     * the other.
     */
    public AppDownload(Context context, AppDData appDData) {
        this.mContext = context;
        downloadHandler = new DownloadHandler(this, appDData);
        this.appDData = appDData;
    }

    private AppDData appDData;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
     */
    public void installApk(File hwThemeFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUriUtils.getUri(mContext, hwThemeFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startDownload() {
        this.downloadThread = new DownloadThread(mContext);
        this.downloadThread.start();
    }

    public class DownloadThread extends Thread {

        private InputStream in = null;
        private Context mContext;
        private String filePathTemp = null;
        private String finaFilePath = null;
        public static final int TIME_OUT = 10000;

        public DownloadThread(Context context) {
            this.mContext = context;
        }

        /**
         * Steps run in a fixed order: the temp file must be renamed before the installer opens the
         * final path that downloadFile returned. Any exception, including an interruption or an
         * invalid title, is logged and leaves AppDData in the waiting state.
         */
        @Override
        public void run() {
            try {
                prepareFilePaths();
                File downloadedFile = downloadFile();
                if (null != downloadedFile) {
                    renameTempFile();
                    launchInstaller(downloadedFile);
                }
            } catch (Exception e) {
                Log.w("AppDownload", e);
                appDData.setWaiting();
            }
        }

        /**
         * Must run before downloadFile, which reads filePathTemp and finaFilePath.
         */
        public final void prepareFilePaths() {
            File file = new File(APK_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            filePathTemp = pathInApkDir(appDData.getTitle() + ".temp");
            finaFilePath = pathInApkDir(appDData.getTitle() + ".apk");
        }

        /**
         * Compares canonical paths, so a name that resolves outside APK_PATH is rejected. For
         * example, a title of "../x" throws IllegalArgumentException.
         */
        private String pathInApkDir(String name) {
            String path = APK_PATH + name;
            try {
                String basePath = new File(APK_PATH).getCanonicalPath() + File.separator;
                if (!new File(path).getCanonicalPath().startsWith(basePath)) {
                    throw new IllegalArgumentException("Invalid file name: " + name);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return path;
        }

        public final void renameTempFile() {
            File tempFile = new File(filePathTemp);
            if (tempFile.exists()) {
                tempFile.renameTo(new File(finaFilePath));
            }
        }

        /**
         * Returns the final APK file only when every expected byte was written. It returns null on
         * a bad status code, when another download is already running or an error is recorded, or
         * when the stream ends early.
         */
        public final File downloadFile() throws Exception {
            HttpGet get = new HttpGet(appDData.getResolvedUrl());
            HttpClient client = new DefaultHttpClient();
            HttpClientUtils.setTimeout(client, TIME_OUT);
            HttpClientUtils.setApn(client, this.mContext);

            int initDownloadPosition = 0;

            File downloadFile = new File(filePathTemp);
            // Resumes 256 KiB before the end of an existing temp file, so the tail is fetched
            // again. A 1,000,000-byte temp file resumes at 737,856. A 100,000-byte file clamps to
            // 0.
            if (downloadFile.exists()) {
                initDownloadPosition = (int) downloadFile.length();
                initDownloadPosition = Math.max(0, initDownloadPosition - 256 * 1024);
            }

            get.setHeader(RANGES, "bytes=" + initDownloadPosition + "-");
            HttpResponse response = client.execute(get);

            boolean rangeable = supportsRange(response);

            // A range response reports only the remaining length, so the resume offset is added
            // back. Example: 2,000,000 remaining plus 737,856 gives 2,737,856. If the server
            // ignores ranges, the body is the whole file, and writing restarts at offset 0.
            mContentSize = response.getEntity().getContentLength();
            if (rangeable)
                mContentSize += initDownloadPosition;
            else
                initDownloadPosition = 0;

            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode != HttpURLConnection.HTTP_OK
                    && responseCode != HttpStatus.SC_PARTIAL_CONTENT) {
                appDData.setException();
                return null;
            }

            appDData.setContentLength((int) mContentSize);
            File retFile = new File(finaFilePath);
            // Checked after the request but before setDownloading, so a second thread returns here
            // instead of writing into the same temp file.
            if (appDData.isDownloading() || appDData.isException()) {
                return null;
            }
            appDData.setDownloading();

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(filePathTemp, "rw");
                raf.seek(initDownloadPosition);
                this.in = response.getEntity().getContent();
                byte[] buff = new byte[4096];
                int len = in.read(buff);

                int percent;
                showNotification();
                long startTime = System.currentTimeMillis();
                downloadHandler.obtainMessage(DOWNLOAD_START_MSG, 0, 0).sendToTarget();
                // Each chunk is written at the running offset. An interrupt raises
                // InterruptedException, which run catches.
                while (len > 0 && this.isAlive()) {
                    if (interrupted())
                        throw new InterruptedException();

                    initDownloadPosition += len;
                    raf.write(buff, 0, len);
                    //notification 每隔时间
                    if (System.currentTimeMillis() - startTime > 500) {
                        startTime = System.currentTimeMillis();
                        percent = (int) (initDownloadPosition / (float) mContentSize * 100);
                        downloadHandler.obtainMessage(DOWNLOAD_PROGRESS_MSG, percent, 0).sendToTarget();
                    }
                    if (appDData.isException()) {
                        downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0).sendToTarget();
                        return null;
                    }

                    len = in.read(buff);
                }

                //文件没下载完，则下载失败。
                if (mContentSize - initDownloadPosition != 0) {
                    appDData.setWaiting();
                    downloadHandler.obtainMessage(DOWNLOAD_FAIL_MSG).sendToTarget();
                    return null;
                }

                downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0).sendToTarget();
                appDData.setCompleted();
            } finally {
                raf.close();
            }

            return retFile;
        }

        /**
         * Any one of three signals is enough: Accept-Ranges equal to "bytes", the Content-Range
         * test, or a 206 status.
         */
        public boolean supportsRange(HttpResponse response) {

            boolean rangeable = false;

            Header acceptRanges = response.getFirstHeader(ACCEPT_RANGES);
            Header contentRange = response.getFirstHeader(CONTENT_RANGES);

            if (null != acceptRanges && null != acceptRanges.getValue() && acceptRanges.getValue().equalsIgnoreCase("bytes")) {
                rangeable = true;
            } else if (null != contentRange && null != contentRange.getValue() && !contentRange.getValue().startsWith("bytes")) {
                rangeable = true;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                rangeable = true;
            }

            return rangeable;
        }

        /**
         * From Android N on, the APK is shared through a FileProvider content URI with a read
         * grant. Older versions use a file URI.
         */
        public final void launchInstaller(File file) {

            if (file == null) {
                return;
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }


        /**
         * Runs on the download thread before the START message is sent, so mBuilder and
         * mNotifyManager are set before the handler uses them. The notification id is the hash of
         * the title, and the handler updates and cancels the notification under that same id.
         * Tapping the notification opens the runtime class of mContext with its parent stack.
         */
        public final void showNotification() {
            mNotifyManager = (NotificationManager) mContext.getSystemService(
                    Context.NOTIFICATION_SERVICE);// 获取系统服务来初始化对象
            // Notification channels exist only from Android O, so the channel is created only
            // there. Its id is also set on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                if (mNotifyManager != null) {
                    mNotifyManager.createNotificationChannel(mChannel);
                }
            }
            Class cls = mContext.getClass();
            Intent notificationIntent = new Intent(mContext, cls);
            stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntentWithParentStack(notificationIntent);
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder = new NotificationCompat.Builder(mContext, "");

            String title = appDData.getTitle();

            mBuilder.setContentTitle(title)
                    .setContentText("开始下载")
                    .setChannelId(PUSH_CHANNEL_ID)
                    .setContentIntent(contentIntent);

            ApplicationInfo info = mContext.getApplicationInfo();
            mBuilder.setSmallIcon(info.icon);

            mBuilder.setProgress(100, 0,false);

            Notification notification = mBuilder.build();
            if (mNotifyManager != null){
                mNotifyManager.notify(title.hashCode(), notification);
            }

        }

        /**
         * Returns true only when Content-Type contains "android.package", compared in lowercase.
         */
        public boolean isApkResponse(HttpResponse response) {

            Header contentType = response.getFirstHeader(CONTENT_TYPE);
            if (null != contentType) {
                String contentTypeValue = contentType.getValue();
                if (null != contentTypeValue && contentTypeValue.toLowerCase().contains(ANDROID_PACKAGE))
                    return true;
            }

            return false;
        }
    }

    /**
     * Handles the messages posted by DownloadThread. It holds the outer AppDownload through a
     * WeakReference. The progress and success cases read the builder and manager that
     * showNotification filled in.
     */
    public class DownloadHandler extends Handler {

        AppDData appDData;
        private WeakReference<AppDownload> utilReference = null;

        public DownloadHandler(AppDownload util, AppDData appDData) {
            utilReference = new WeakReference<AppDownload>(util);
            this.appDData = appDData;
        }

        @Override
        public void handleMessage(Message msg) {
            AppDownload downloadUtil = utilReference.get();
            String title = appDData.getTitle();
            switch (msg.what) {
                case DOWNLOAD_START_MSG:
                    Toast.makeText(mContext, "开始下载", 1000).show();
                    break;
                // arg1 carries the percent that the download loop worked out.
                case DOWNLOAD_PROGRESS_MSG:
                    downloadUtil.mBuilder.setProgress(100, msg.arg1, false);
                    downloadUtil.mNotifyManager.notify(title.hashCode(), downloadUtil.mBuilder.build());
                    break;
                case DOWNLOAD_SUCCESS_MSG:
                    downloadUtil.mNotifyManager.cancel(title.hashCode());
                    break;
                case DOWNLOAD_FAIL_MSG:
                    Toast.makeText(mContext, "下载失败", 1000).show();
                    break;
            }
        }
    }
}
