package com.tormevex.base.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.tormevex.base.ETApplication;

/**
 * Shared holder for one process-wide ExoPlayer; all members are static, so every caller drives the
 * same player.
 */
public class ExoAudioMgr {

    /**
     * Holds the application context, not an Activity, so this static field pins no screen;
     * ETApplication must exist before this class is first touched.
     */
    public static Context context = ETApplication.getInstance().getApplicationContext();
    public static SimpleExoPlayer player;

    public static String currentUrl;

    public static MediaSource buildMediaSource(String url) {
        String userAgent = Util.getUserAgent(context, "Mozilla/5.0");
        // Connect and read timeouts are 8000 ms each; the final true lets redirects switch between
        // http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, null, defaultHttpDataSourceFactory);
        return new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(url));
    }

    /**
     * Creates the player lazily on first use under the class lock, so concurrent first calls still
     * get a single instance.
     */
    public static SimpleExoPlayer getPlayer() {
        synchronized (ExoAudioMgr.class) {
            if (player == null) {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            }
            return player;
        }
    }

    /**
     * Only stops while playing; a paused or idle player is left as is.
     */
    public static void stop() {
        BasePlayer mediaPlayer = getPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public static void play(String url, SuccessListener listener) {
        // A null url is ignored and leaves currentUrl unchanged.
        if (url == null)
            return;
        currentUrl = url;
        try {
            SimpleExoPlayer player = getPlayer();
            player.prepare(buildMediaSource(url));
            player.setPlayWhenReady(true);
            // Ready and end events reach the listener here; later playback errors arrive through
            // onPlayerError and leave currentUrl set.
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.d("ExoPlayer", "播放器准备就绪" + playbackState);
                    switch (playbackState) {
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
                public void onPlayerError(ExoPlaybackException error) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Log.e("ExoPlayer", "播放错误: " + error.getMessage());
                }
            });

        } catch (Exception e) {
            // Only failures thrown while setting up playback land here; they clear currentUrl so
            // it never names a url that failed to start.
            android.util.Log.d("AudioMgr", "fail to fetch data: ", e);
            currentUrl = null;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public static void pause() {
        BasePlayer mediaPlayer = getPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public interface SuccessListener {
        public void onReady();

        public void onEnd();

        public void onError();
    }
}
