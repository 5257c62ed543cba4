/*
 * Holds the application and tracks the front activity through lifecycle callbacks registered once
 * in init. currentActivity follows the last activity created or resumed. Every field stays null
 * until init, and the typeface until something assigns it.
 */
package com.tormevex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

/**
 * The library's view of the running application: the Application, its context, the activity
 * in front and the app's typeface. The app's Application calls {@link #init} first thing.
 */
public class ETApplication {

    public static Application instance;
    public static Activity currentActivity;
    public static Typeface typeface;

    public static void init(Application app) {
        instance = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Setting it on create as well as on resume covers the span before the first
                // resume.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one: if A is destroyed
                // while B is in front, B stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the Application itself, which is a Context; getAppContext asks it for its
        // application context and gives null before init.
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
