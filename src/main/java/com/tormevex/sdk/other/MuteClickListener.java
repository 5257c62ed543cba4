/*
 * Switches the music stream's volume when the mute button is tapped. When playing, it sets the
 * volume to 0. When muted, it restores the volume saved under "originalVolume", or half the
 * stream's maximum when nothing usable was saved.
 */
package com.tormevex.sdk.other;

import android.media.AudioManager;
import android.view.View;

import com.tormevex.sdk.video.MediaView;

/**
 * Mutes or unmutes the video by the music volume; the view's volume receiver then swaps the button
 * and reports the change.
 */
public class MuteClickListener implements View.OnClickListener {
    final MediaView mediaView;

    public MuteClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        int volume = 0;
        if (mediaView.muted) {
            try {
                // A missing preference makes parseInt throw NumberFormatException as well, so it
                // falls back just like unparsable text does.
                volume = Integer.parseInt(PrefsHelper.getString(mediaView.getContext(), "originalVolume"));
            } catch (NumberFormatException e) {
                volume = 0;
            }
            if (volume == 0) {
                // Half the maximum, but never below 1: a maximum of 15 gives 7, and a maximum of 1
                // gives 0, which is raised to 1.
                volume = Math.max(1, mediaView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
            }
        }
        // Flag 0 shows no system volume panel; the view's own receiver reacts to the change
        // instead.
        mediaView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
