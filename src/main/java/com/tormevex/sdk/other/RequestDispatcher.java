/*
 * Queues ad-request callbacks on one main-looper Handler that is created on first use, so each
 * callback runs on the UI thread in the order it was posted.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad requests one after another on the main thread, in the order they were made.
 */
public class RequestDispatcher {

    public interface RequestCallback {
        void execute();
    }

    /**
     * Created once by init and then shared by every dispatch.
     */
    private static Handler handler;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two handlers; the
     * context argument is not used.
     */
    public static synchronized void init(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void dispatch(Context context, final RequestCallback callback) {
        // Calling init here lets dispatch work even if nothing initialised the dispatcher first.
        init(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.execute();
            }
        });
    }
}
