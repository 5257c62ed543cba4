/*
 * Plays one audio stream at a time from a URL through a single shared player kept in static fields
 * and built lazily by getPlayer. play() records the URL, unregisters the listener it added last
 * time, prepares a progressive source from buildMediaSource and starts playback. Its new listener
 * forwards the ready, ended and error events to the caller's SuccessListener. stop() and pause()
 * reuse the same player and act only while it is playing. The static context is read from the
 * application instance when the class loads, so that instance must already exist.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.BasePlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.tormevex.base.ETApplication;

public class ExoAudioMgr {

    /**
     * Taken from the application instance once, at class initialisation, and shared by the data
     * source and player builders.
     */
    public static Context context = ETApplication.getInstance().getApplicationContext();
    public static SimpleExoPlayer player;

    /**
     * Set on every non-null play call and reset to null when setting up playback throws.
     */
    public static String currentUrl;

    /**
     * The one listener this class has registered; it is kept so the next play can remove it,
     * otherwise every call would add another listener and earlier callers would keep getting
     * events.
     */
    private static Player.Listener currentListener;

    public static MediaSource buildMediaSource(String url) {
        String userAgent = Util.getUserAgent(context, "Mozilla/5.0");
        // Connect and read timeouts are both 8000 ms; cross-protocol redirects are allowed, so an
        // http URL that redirects to https, or the reverse, is still followed.
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
        // Wraps the HTTP factory so that non-HTTP URIs such as local files also resolve, while
        // http and https go to the HTTP factory; no transfer listener is attached.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, null, defaultHttpDataSourceFactory);
        return new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }

    public static SimpleExoPlayer getPlayer() {
        // Locking on the class makes concurrent first calls build one player, not two.
        synchronized (ExoAudioMgr.class) {
            if (player == null) {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
                player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            }
            return player;
        }
    }

    public static void stop() {
        BasePlayer mediaPlayer = getPlayer();
        // A player that is buffering or already paused is not playing, so stop leaves it as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public static void play(String url, SuccessListener listener) {
        if (url == null)
            return;
        currentUrl = url;
        try {
            SimpleExoPlayer player = getPlayer();
            // The previous caller's listener is dropped before the new source is prepared, so the
            // state changes from this prepare do not reach it.
            if (currentListener != null) {
                player.removeListener(currentListener);
                currentListener = null;
            }
            // Preparing with a new source replaces whatever was loaded; with play-when-ready set,
            // playback starts once enough data is buffered.
            player.prepare(buildMediaSource(url));
            player.setPlayWhenReady(true);
            currentListener = new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.d("ExoPlayer", "播放器准备就绪" + playbackState);
                    switch (playbackState) {
                        // This callback also fires when play-when-ready changes while the player
                        // is ready, for example after a pause and resume or after rebuffering, so
                        // onReady can be called more than once for one URL.
                        case Player.STATE_READY:
                            if (listener != null) {
                                listener.onReady();
                            }
                            Log.d("ExoPlayer", "播放器准备就绪");
                            break;
                        case Player.STATE_BUFFERING:
                            Log.d("ExoPlayer", "缓冲中...");
                            break;
                        case Player.STATE_IDLE:
                            Log.d("ExoPlayer", "播放器空闲");
                            break;
                        case Player.STATE_ENDED:
                            Log.d("ExoPlayer", "播放结束");
                            if (listener != null) {
                                listener.onEnd();
                            }
                            break;
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Log.e("ExoPlayer", "播放错误: " + error.getMessage());
                }
            };
            player.addListener(currentListener);

        } catch (Exception e) {
            android.util.Log.d("AudioMgr", "fail to fetch data: ", e);
            currentUrl = null;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public static void pause() {
        BasePlayer mediaPlayer = getPlayer();
        // Pauses only while playing; during buffering nothing changes and playback still starts
        // once data is ready.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Callbacks passed to play; all three are invoked from the player listener or from play's
     * catch block.
     */
    public interface SuccessListener {
        public void onReady();

        public void onEnd();

        public void onError();
    }
}
