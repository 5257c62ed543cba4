/*
 * Reads the id string of a notification channel; passing a null channel makes the call throw.
 */
package app.notify;

import android.app.NotificationChannel;

/**
 * Wrapper for accessing NotificationChannel APIs
 */
public final class NotificationChannelHelper {

    public static String getChannelId(NotificationChannel notificationChannel) {
        return notificationChannel.getId();
    }
}
