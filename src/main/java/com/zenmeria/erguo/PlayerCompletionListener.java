/*
 * When MediaPlayer playback completes, passes the fragment bound at construction and the finished
 * player to PlayerPageFragment.onReadingCompleted.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlayerPageFragment fragment;
    public PlayerCompletionListener(PlayerPageFragment fragment){this.fragment=fragment;}
    @Override
    public void onCompletion(MediaPlayer mp){
        PlayerPageFragment.onReadingCompleted(fragment, mp);
    }
}
