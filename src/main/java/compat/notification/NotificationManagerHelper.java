/*
 * Returns the notification channels created by the app, as a raw List, from the given
 * NotificationManager.
 */
package compat.notification;

import android.app.NotificationManager;

import java.util.List;

public final class NotificationManagerHelper {

    public static List getNotificationChannels(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannels();
    }
}
