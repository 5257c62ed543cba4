package app.notify;

import android.app.Notification;
import android.widget.RemoteViews;

public final class NotificationBuilderHelper {

    /**
     * Sets a RemoteViews as the builder's standard, unexpanded notification layout and returns the
     * builder for chaining.
     */
    public static Notification.Builder setCustomContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomContentView(contentView);
    }
}
