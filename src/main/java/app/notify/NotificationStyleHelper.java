/*
 * Creates a new DecoratedCustomViewStyle on each call, for use with custom notification views.
 */
package app.notify;

import android.app.Notification;

public final class NotificationStyleHelper {

    public static Notification.DecoratedCustomViewStyle newDecoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }
}
