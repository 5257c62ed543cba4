/*
 * Plays one audio URL at a time through a single lazily created MediaPlayer shared by the whole
 * process. play() stops whatever is current, records a PlayData entry for the URL, makes it
 * currentKey and bumps token, then runs a PlayTask on the parallel executor. That task resets and
 * prepares the player and installs completion, error and prepared callbacks. Every callback checks
 * isCurrentTask under the AudioMgr class lock, so a callback from a task that a later play or stop
 * has superseded does nothing. Audio focus is requested before start and abandoned when playback
 * ends, fails or is stopped, and getProgress reads the live position for the current URL.
 */
package com.tormevex.base;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.tormevex.base.util.AsyncTasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioMgr {
    /**
     * Shared player, created on the first getPlayer() call and null until then.
     */
    public static MediaPlayer player;
    // incremented on every play or stop so callbacks of older tasks are ignored
    public static long token = 0;
    /**
     * URL being played, or null when idle; a task counts as current only when its URL equals this
     * and its token matches.
     */
    public static String currentKey;
    /**
     * Keyed by URL; play() inserts a fresh entry and stopCurrent() removes the current one.
     */
    public static Map<String, PlayData> playDataMap = new ConcurrentHashMap<>();
    public static AudioFocusManager focusManager;
    /**
     * Plain key-value store read and written by putValue and getValue, independent of playback
     * state.
     */
    public static Map<String, String> valueMap = new ConcurrentHashMap<>();

    public static class PlayData {
        public String key;
        public int duration, position;

        public PlayData(String key, int duration, int position) {
            this.key = key;
            this.duration = duration;
            this.position = position;
        }
    }

    public static class PlayTask extends AsyncTask<Void, Void, Void> {
        public String url;
        public long token;
        public SuccessListener listener;
        /**
         * Set only when reset, setup or prepare throws; onPostExecute then reports onFailure
         * instead of onSuccess.
         */
        private boolean failed;

        public PlayTask(String url, SuccessListener listener, long token) {
            this.url = url;
            this.listener = listener;
            this.token = token;
        }

        @Override
        public Void doInBackground(Void... voids) {
            MediaPlayer player = getPlayer();
            if (player == null)
                return null;
            // Holding the player's monitor keeps two tasks from interleaving listener setup, reset
            // and prepare on the shared player.
            synchronized (player) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        synchronized (AudioMgr.class) {
                            // Token and URL must both still match, so the end of a track that was
                            // replaced or stopped leaves the newer state alone.
                            if (!isCurrentTask(token, url))
                                return;

                            PlayData data = (PlayData) getPlayDataMap().get(url);
                            if (data != null) {
                                // Snaps position to duration so the entry reads as finished.
                                data.position = data.duration;
                            }
                            setCurrentKey(null);
                            resetAudioFocus();
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });

                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        synchronized (AudioMgr.class) {
                            if (!isCurrentTask(token, url))
                                return true;

                            PlayData data = (PlayData) getPlayDataMap().get(url);
                            if (data != null) {
                                data.position = data.duration;
                            }
                            setCurrentKey(null);
                            resetAudioFocus();
                            return false;
                        }
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        synchronized (AudioMgr.class) {
                            if (!isCurrentTask(token, url))
                                return;
                            // Duration is only known once prepared, so the entry created with 0 in
                            // play() gets its real length here.
                            int duration = mp.getDuration();
                            PlayData data = (PlayData) getPlayDataMap().get(url);
                            if (data != null) {
                                data.duration = duration;
                            }

                            try {
                                // Playback starts only when focus is granted; otherwise, or on any
                                // exception, the current key and focus are cleared and the
                                // listener gets onFailure.
                                if (getFocusManager().requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                                        && isCurrentTask(token, url)) {
                                    player.start();
                                } else {
                                    setCurrentKey(null);
                                    resetAudioFocus();
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            } catch (Exception e) {
                                setCurrentKey(null);
                                resetAudioFocus();
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                    }
                });

                try {
                    // reset returns the shared player to idle so a new data source can be set,
                    // whatever state the previous track left it in.
                    player.reset();
                    AudioAttributes aa = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    player.setAudioAttributes(aa);

                    player.setDataSource(url);
                    // prepare blocks until the source is ready, which is why this runs on a
                    // background task thread.
                    player.prepare();
                } catch (Exception e) {
                    failed = true;
                    synchronized (AudioMgr.class) {
                        // Only the still-current task clears shared state; a superseded one must
                        // not wipe the newer track's key.
                        if (isCurrentTask(token, url)) {
                            setCurrentKey(null);
                            resetAudioFocus();
                        }
                    }
                    e.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                onCancelled();
                return;
            }
            if (listener != null) {
                if (failed) {
                    listener.onFailure();
                } else {
                    listener.onSuccess();
                }
            }
        }

        public void onCancelled() {
        }
    }

    public static Map getPlayDataMap() {
        return playDataMap;
    }

    public static void setCurrentKey(String currentKey) {
        AudioMgr.currentKey = currentKey;
    }

    public static MediaPlayer getPlayer() {
        synchronized (AudioMgr.class) {
            if (player == null) {
                // The first instance is built from a bundled raw resource; each PlayTask later
                // resets it and sets its own URL.
                player = MediaPlayer.create(ETApplication.getContext(), R.raw.office);
            }
            return player;
        }
    }

    /**
     * Any kind of focus loss, including transient and duckable ones, stops playback outright
     * rather than pausing or lowering volume.
     */
    public static void handleFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                stopPlayer();
                break;
        }
    }

    public static AudioFocusManager getFocusManager() {
        return getOrCreateFocusManager();
    }

    public static AudioFocusManager getOrCreateFocusManager() {
        synchronized (AudioMgr.class) {
            if (focusManager == null) {
                focusManager = new AudioFocusManager(ETApplication.getContext());
                focusManager.setFocusChangeListener(new AudioFocusListener());
            }

            return focusManager;
        }
    }

    public static boolean isCurrentTask(long token, String url) {
        return isCurrent(token, url);
    }

    /**
     * Example: a task started with token 6 for URL a stays current until any play or stop bumps
     * the token; replaying a yields token 8 (stopCurrent and play each add one), so the old task's
     * 6 no longer matches.
     */
    public static boolean isCurrent(long token, String url) {
        return AudioMgr.token == token
                && url != null
                && url.equals(currentKey);
    }

    public static void resetAudioFocus() {
        releaseFocus();
    }

    public static void releaseFocus() {
        AudioFocusManager focusManager = AudioMgr.focusManager;
        if (focusManager != null) {
            focusManager.abandonFocus();
        }
    }

    public static void putValue(String key, String value) {
        if (key != null) {
            valueMap.put(key, value);
        }
    }

    public static String getValue(String key) {
        if (key != null) {
            String value = valueMap.get(key);
            // Missing keys and null keys both read as an empty string, never null.
            return value != null ? value : "";
        } else {
            return "";
        }
    }

    public static void play(String url, SuccessListener listener) {
        synchronized (AudioMgr.class) {
            if (url != null) {
                // Stopping first drops the old entry and bumps the token, so the previous task's
                // callbacks go quiet.
                stopCurrent();

                playDataMap.put(url, new PlayData(url, 0, 0));
                currentKey = url;
                // This second increment gives the new task its own token, which the task compares
                // against in every callback.
                long token = ++AudioMgr.token;
                try {
                    AsyncTasks.executeParallel(new PlayTask(url, listener, token), new Void[0]);
                } catch (Exception e) {
                    Log.d("AudioMgr", "fail to fetch data: ", e);
                    // If the task cannot be scheduled, the URL stops being current, though its
                    // PlayData entry stays.
                    setCurrentKey(null);
                }
            }
        }
    }

    /**
     * Unlike stopPlayer, this creates the player if needed and removes the current URL's PlayData
     * entry.
     */
    public static void stopCurrent() {
        synchronized (AudioMgr.class) {
            MediaPlayer player = getPlayer();
            try {
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
            } catch (Exception e) {
            }

            if (currentKey != null) {
                playDataMap.remove(currentKey);
            }
            token++;
            currentKey = null;
            releaseFocus();
        }
    }

    /**
     * Called on focus loss; it leaves PlayData in place and never creates a player.
     */
    public static void stopPlayer() {
        synchronized (AudioMgr.class) {
            try {
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
            } catch (Exception e) {
            }

            token++;
            currentKey = null;
            releaseFocus();
        }
    }

    public static int getProgress(String url) {
        // Returns -1 unless the URL is the one playing; this comparison ignores case, but the map
        // lookup below does not.
        if (currentKey == null || url == null || !currentKey.equalsIgnoreCase(url)) {
            return -1;
        }

        PlayData data = playDataMap.get(url);
        if (data == null) {
            return -1;
        } else {
            data.position = getPlayer().getCurrentPosition();
            // Percent of duration: a position of 30000 ms out of 120000 ms gives 25, and a
            // duration still 0 before prepare gives 0.
            return data.duration == 0 ? 0 : (int) (data.position * 100.0 / data.duration);
        }
    }

    /**
     * Passed to play(); onSuccess or onFailure arrives from onPostExecute, and onFailure can also
     * come from the playback callbacks.
     */
    public interface SuccessListener {
        void onSuccess();

        void onFailure();
    }
}
