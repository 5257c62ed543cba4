/*
 * Forwards activity resume and pause events to StatGraph so each screen is tracked as a page named
 * by the activity's simple class name; the other lifecycle callbacks do nothing.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormevex.stat.graph.StatGraph;

public final class PageTraceCallbacks implements Application.ActivityLifecycleCallbacks {

    public static boolean registered;

    public static void register(Application application) {

        // The class lock and the static flag make repeated register calls add only one callback
        // instance; a null application returns before the flag is set, so a later call with a real
        // one still registers.
        synchronized (PageTraceCallbacks.class) {
            if (application == null) {
                return;
            }
            if (registered) {
                return;
            }
            registered = true;
            application.registerActivityLifecycleCallbacks(new PageTraceCallbacks());
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Any Throwable from the statistics call is swallowed, so tracking cannot break the
        // activity's resume or pause.
        try {
            StatGraph.resumePage(activity.getClass().getSimpleName(), activity);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            StatGraph.pausePage(activity);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
