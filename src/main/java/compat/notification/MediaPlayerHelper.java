/*
 * Forwards a seek with an explicit seek mode to the given MediaPlayer.
 */
package compat.notification;

import android.media.MediaPlayer;

public final class MediaPlayerHelper {

    public static void seekTo(MediaPlayer mediaPlayer, long usDelta, int mode) {
        mediaPlayer.seekTo( usDelta,  mode);
    }
}
