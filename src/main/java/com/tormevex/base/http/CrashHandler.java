/*
 * Process-wide uncaught-exception handler kept as a single static instance: init stores the
 * context, remembers the previous default handler and installs this one. On a crash,
 * handleException prints the trace, shows a toast from a new looper thread, and logs an event with
 * the stack trace when the isShowAgreement preference is false; uncaughtException then waits three
 * seconds, notifies the end listener and ends the process. collectDeviceInfo and saveCrashInfo
 * work as a pair of helpers: the first fills deviceInfo from package info and Build fields, the
 * second writes those entries plus the trace to a timestamped file.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.BehaviourLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    public Context context;
    public static CrashHandler INSTANCE = new CrashHandler();
    public CrashHandleEndListener endListener;
    public interface CrashHandleEndListener {
        public void onCrashHandleEnd();
    }



    /**
     * Captured in init before this instance replaces it, and called only from uncaughtException.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Filled by collectDeviceInfo and read by saveCrashInfo; a HashMap, so the written order of
     * entries is unspecified.
     */
    public Map<String, String> deviceInfo = new HashMap<String, String>();

    /**
     * The hyphen-only pattern keeps the formatted time usable inside a file name.
     */
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null" so the map never holds a
                // null value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Build fields are static, so get(null) reads them; a field that fails, for example one
        // holding null that throws on toString, is logged and skipped without stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                this.deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Static accessor the anonymous toast thread uses to reach the context.
     */
    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }

    /**
     * The output holds the throwable's own printout followed by a separate printout of each cause
     * in turn along the getCause chain.
     */
    public final String stackTraceToString(final Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        throwable.printStackTrace(pw);
        Throwable exceptionCause = throwable.getCause();
        while (exceptionCause != null) {
            exceptionCause.printStackTrace(pw);
            exceptionCause = exceptionCause.getCause();
        }
        pw.close();
        return errors.toString();
    }

    /**
     * Returns false only for a null throwable; every other call returns true after starting the
     * toast and possibly logging.
     */
    public final boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        throwable.printStackTrace();
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread; loop keeps this thread alive so the
                // toast stays up until the process exits.
                Looper.prepare();
                Log.e("tag","很抱歉,程序出现异常,即将退出");
                Toast.makeText(getContext(CrashHandler.this), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        // Defaults to true, so the error event is logged only when the preference has been stored
        // as false.
        boolean isShowAgreement = SuperDataMan.getPref("isShowAgreement",true);
        if(!isShowAgreement){
            BehaviourLogUtils.logEventWithMap(context,"-app-error-log", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("keyName","APP异常上报").putIfNotNull("exception",throwable.toString())
                    .putIfNotNull("result",stackTraceToString(throwable)));
        }
        return true;
    }

    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setEndListener(CrashHandleEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Writes only when external storage is mounted, though the target is the app cache directory;
     * the file name is returned either way, and null only when an exception occurs.
     */
    public final String saveCrashInfo(final Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        String logInfo = sb.append(stackTraceToString(throwable)).toString();
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Names look like "crash-<formatted time>-<epoch millis>.log", the millis keeping
            // names from the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = ETApplication.getInstance().getCacheDir() + "/lazyread/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(logInfo.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when handleException returns false, that is for a null
        // throwable, and one exists; every other case sleeps 3000 ms so the toast and log call can
        // run, calls the listener if set, then exits with status 0.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            if (endListener != null) {
                endListener.onCrashHandleEnd();
            }
            System.exit(0);
        }
    }
}
