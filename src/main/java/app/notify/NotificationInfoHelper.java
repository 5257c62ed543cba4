/*
 * Returns the channel id stored in a built notification.
 */
package app.notify;

import android.app.Notification;

public final class NotificationInfoHelper {

    public static String getChannelId(Notification notification) {
        return notification.getChannelId();
    }
}
