/*
 * Sets a RemoteViews as the builder's expanded notification layout, returning the builder so calls
 * can chain.
 */
package app.notify;

import android.app.Notification;
import android.widget.RemoteViews;

public final class NotificationBigViewHelper {

    public static Notification.Builder setCustomBigContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomBigContentView(contentView);
    }
}
