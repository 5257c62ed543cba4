/*
 * Returns a notification channel's importance level as the platform's int constant.
 */
package app.notify;

import android.app.NotificationChannel;

public final class NotificationChannelImportanceHelper {

    public static int getImportance(NotificationChannel notificationChannel) {
        return notificationChannel.getImportance();
    }
}
