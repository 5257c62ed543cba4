/*
 * Plays short spoken audio, either fetched from an online text-to-speech endpoint for a given text
 * or read from a local recording file. Both speak and playLocalFile go through startPlayback,
 * which reuses one MediaPlayer, prepares it asynchronously and starts it only after audio focus is
 * granted. A shared playToken counter is bumped by every start, stop, release and failure, so
 * callbacks from an earlier request see a different token and do nothing. The busy flag covers the
 * loading gap, so isPlaying reports true before the player has actually started.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * ChatTTS 在线口语发音播放封装。
 */
public class ChatTtsPlayer {
    public static final String TAG = "ChatTts";
    public static final String TTS_URL = "https://fanyi.baidu.com/gettts";
    /** 在线发音请求的语速参数（spd）。 */
    public static final int DEFAULT_SPEED = 3;
    public static final int AUDIO_FOCUS_HINT = 2;
    /**
     * Rate applied through PlaybackParams when slow playback is asked for; online requests always
     * send DEFAULT_SPEED whatever this is.
     */
    public static final float SLOW_SPEED = 0.6f;
    /** 单次发音文本长度上限。 */
    public static final int MAX_TEXT_LENGTH = 300;

    /**
     * Receives the outcome of one request; a request that has been stopped or replaced gets no
     * further callbacks because of the token check.
     */
    public interface Listener {
        void onStart();
        void onComplete();
        void onError(String message);
    }

    private AudioFocusManager audioFocusManager;
    private MediaPlayer mediaPlayer;
    /**
     * Each request captures the value after its own increment and compares it in every callback.
     */
    private long playToken;
    /**
     * True from prepareAsync until the prepared, error, stop or release path clears it, so network
     * loading counts as playing.
     */
    private boolean busy;

    public void speak(Context context, String text, boolean slow, Listener listener) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The text is trimmed, then cut; for example, 450 characters of trimmed text become the
        // first 300 before encoding.
        String speakText = text.trim();
        if (speakText.length() > MAX_TEXT_LENGTH) {
            speakText = speakText.substring(0, MAX_TEXT_LENGTH);
        }
        float speed = slow ? SLOW_SPEED : 1.0f;
        String url;
        try {
            // UTF-8 URL encoding keeps spaces and non-ASCII characters valid in the query; any
            // failure is reported and nothing plays.
            url = TTS_URL + "?lan=uk&text="
                + URLEncoder.encode(speakText, "UTF-8")
                + "&spd="
                + DEFAULT_SPEED;
        } catch (Exception e) {
            if (listener != null) listener.onError("发音地址生成失败");
            return;
        }
        // The built URL passes through SuperDataMan.resolveUrl before parsing, and isRemote
        // selects the header-carrying data source.
        startPlayback(context, Uri.parse(SuperDataMan.resolveUrl(url)), true, speed, listener);
    }

    /**
     * 播放本地音频文件（绝对路径）。
     */
    public void playLocalFile(Context context, String absolutePath, Listener listener) {
        if (context == null || TextUtils.isEmpty(absolutePath)) {
            return;
        }
        File file = new File(absolutePath);
        // A missing file is reported through the listener at once, and the current playback is
        // left untouched.
        if (!file.exists()) {
            if (listener != null) listener.onError("这条录音已经不在了");
            return;
        }
        startPlayback(context, Uri.parse(absolutePath), false, 1.0f, listener);
    }

    private void startPlayback(Context context, Uri uri, boolean isRemote, float speed, Listener listener) {
        // Stopping first resets the shared player to idle so setDataSource can be called again,
        // and bumps the token so the previous request's callbacks are ignored.
        stopPlayback();
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Worked case: playToken 4 becomes 5 in stopPlayback and this request takes 6; a later
            // stop makes it 7, so this request's callbacks then return early.
            final long token = ++playToken;
            configureAttributes(mediaPlayer);

            // Remote sources send browser-like User-Agent and Referer headers; local files use the
            // plain path string.
            if (isRemote) {
                Map<String, String> headers = new HashMap<>();
                headers.put(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36"
                        + " (KHTML, like Gecko) Chrome/120.0 Safari/537.36"
                );
                headers.put("Referer", "https://fanyi.baidu.com/");
                mediaPlayer.setDataSource(context.getApplicationContext(), uri, headers);
            } else {
                mediaPlayer.setDataSource(uri.toString());
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (token != playToken || player != mediaPlayer) {
                        return;
                    }
                    // Loading is over whether or not focus is granted; if it is denied, an error
                    // is reported and the prepared player is not started.
                    busy = false;
                    if (!requestAudioFocus(context)) {
                        if (listener != null) listener.onError("播放失败");
                        return;
                    }
                    try {
                        applyPlaybackSpeed(player, speed);
                        player.start();
                        if (listener != null) listener.onStart();
                    } catch (Throwable t) {
                        abandonAudioFocus();
                        if (listener != null) listener.onError("播放失败");
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (token != playToken || player != mediaPlayer) {
                        return;
                    }
                    busy = false;
                    abandonAudioFocus();
                    if (listener != null) listener.onComplete();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (token != playToken || player != mediaPlayer) {
                        return true;
                    }
                    // Bumping the token stops any later callback from this request acting;
                    // returning true marks the error handled, so the completion listener is not
                    // invoked.
                    ++playToken;
                    busy = false;
                    abandonAudioFocus();
                    Log.w(TAG, "play error what=" + what + " extra=" + extra);
                    try {
                        player.reset();
                    } catch (Throwable ignored) {
                    }
                    if (listener != null) listener.onError("发音加载失败，检查下网络");
                    return true;
                }
            });
            // Set before prepareAsync so isPlaying is already true while the source loads.
            busy = true;
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            // Any setup failure invalidates the request, drops focus and reports a generic
            // failure.
            ++playToken;
            busy = false;
            abandonAudioFocus();
            Log.w(TAG, "play failed: " + t.getMessage());
            if (listener != null) listener.onError("播放失败");
        }
    }

    private void configureAttributes(MediaPlayer player) {
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        } catch (Throwable ignored) {
        }
    }

    private void applyPlaybackSpeed(MediaPlayer player, float speed) {
        // Normal speed never touches PlaybackParams; if setting a slower rate throws, it is only
        // logged and playback starts at normal speed.
        if (speed == 1.0f) {
            return;
        }
        try {
            PlaybackParams params = player.getPlaybackParams();
            params.setSpeed(speed);
            player.setPlaybackParams(params);
        } catch (Throwable t) {
            Log.w(TAG, "setPlaybackParams failed: " + t.getMessage());
        }
    }

    public void stopPlayback() {
        ++playToken;
        busy = false;
        if (mediaPlayer != null) {
            try {
                // stop is called only while playing, and reset sits in its own try so it still
                // runs if stop throws.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Throwable ignored) {
            }
            try {
                mediaPlayer.reset();
            } catch (Throwable ignored) {
            }
        }
        abandonAudioFocus();
    }

    public void release() {
        ++playToken;
        busy = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Throwable ignored) {
            }
            // Cleared so the next startPlayback builds a fresh player.
            mediaPlayer = null;
        }
        abandonAudioFocus();
    }

    public boolean isPlaying() {
        if (busy) return true;
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Throwable t) {
            return false;
        }
    }

    private boolean requestAudioFocus(Context context) {
        // Created lazily on the first prepared callback, with a ChatTtsAudioFocusListener bound to
        // this player.
        if (audioFocusManager == null) {
            audioFocusManager = new AudioFocusManager(context);
            audioFocusManager.setFocusChangeListener(new ChatTtsAudioFocusListener(this));
        }
        return audioFocusManager.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public final void handleAudioFocusChange(int focusChange) {
        // Every kind of focus loss, transient and duck-able included, stops and resets the player
        // rather than pausing or lowering volume; other changes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            stopPlayback();
        }
    }

    private void abandonAudioFocus() {
        // Null until focus is first requested, so calls before any playback do nothing.
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }
}
