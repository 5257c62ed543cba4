/*
 * Returns the display name of a given notification channel through one static call.
 */
package compat.notification;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {

  public static CharSequence getChannelName(NotificationChannel notificationChannel) {
      return notificationChannel.getName();
  }
}
