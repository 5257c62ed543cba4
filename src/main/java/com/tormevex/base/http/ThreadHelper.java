/*
 * Runs work on TaskMgr's heavy-task runner and can hand a computed result back through an Android
 * Handler after a delay.
 */
package com.tormevex.base.http;

import android.os.Handler;

import com.tormevex.base.TaskMgr;

public class ThreadHelper {


    public interface BackThreadListener {
        void background();
    }

    /**
     * Any Exception thrown by background() is caught and dropped, so the caller gets no sign of
     * failure.
     */
    public static void runInBackground(final BackThreadListener listener) {
        TaskMgr.getInstance().runHeavy(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.background();
                } catch (Exception e) {

                }
            }
        });
    }


    public interface ThreadListener {
        Object compute();

        void onResult(Object o);
    }

    public static void runWithResult(ThreadListener listener, Handler handler) {
        runWithResultDelayed(listener, handler, 0L);
    }

    /**
     * compute runs on the background task, and onResult later runs on the handler's thread after
     * delayMillis. A null result means onResult is never called, and exceptions from compute are
     * not caught here.
     */
    public static void runWithResultDelayed(final ThreadListener listener, final Handler handler, final long delayMillis) {

        TaskMgr.getInstance().runHeavy(new Runnable() {
            @Override
            public void run() {
                final Object result = listener.compute();
                
                if (result == null) {
                    return;
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                }, delayMillis);
            }
        });

    }
}
