/*
 * Tells whether notifications from the app are currently allowed, by asking
 * NotificationManagerCompat for the given context.
 */
package com.tormevex.base.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public class CheckNotifyPermissionUtils {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
