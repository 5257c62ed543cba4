/*
 * Shows short toasts with the application context or a given one, moving to the main thread when
 * called from elsewhere.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormevex.base.ETApplication;

/**
 * Short toasts from any thread; an empty message shows nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread, where Toast needs a looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showWithContext(ETApplication.getAppContext(), msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showWithContext(final Context context, final String msg) {
        // A null context, or a null or empty message, returns without showing anything.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
