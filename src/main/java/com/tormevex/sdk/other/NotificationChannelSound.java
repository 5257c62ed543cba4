/*
 * Sets a notification channel's sound and its audio attributes through one static call to
 * NotificationChannel.setSound.
 */
package com.tormevex.sdk.other;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public final class NotificationChannelSound {

    public static void setChannelSound(NotificationChannel channel, Uri sound, AudioAttributes audioAttributes) {
        channel.setSound(sound, audioAttributes);
    }
}
