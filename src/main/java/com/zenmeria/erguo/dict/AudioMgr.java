/*
 * Plays one word's audio at a time through a single shared MediaPlayer, tracks how far it has
 * played, and keeps a cache of translation text. play() stops the current sound, records a fresh
 * PlayData entry, bumps playToken and starts a PlayTask. The task prepares the player off the main
 * thread and starts it once audio focus is granted. Every stop or new play increments playToken,
 * and the player callbacks act only while isCurrentPlay still matches their task's token and word,
 * so callbacks from an older request are ignored. Losing audio focus goes through onFocusChange to
 * stopAll, and shared state changes lock on AudioMgr.class.
 */
package com.zenmeria.erguo.dict;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AsyncTasks;
import com.zenmeria.erguo.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioMgr {
    public static AudioFocusManager audioFocusManager;
    /**
     * Generation counter that stopPlayer, play and stopAll each increment; a PlayTask keeps the
     * value issued to it and compares it in every callback.
     */
    public static long playToken = 0;
    public static MediaPlayer player;
    public static String currentWord;
    /**
     * Duration and position per word, in milliseconds as the player reports them; play adds an
     * entry, and stopPlayer removes only the current word's entry.
     */
    public static Map<String, PlayData> playDataMap = new ConcurrentHashMap<String, PlayData>();
    public static Map<String,String> textCache = new ConcurrentHashMap<String,String>();

    public interface SuccessListener {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * 失去音频焦点时停止播放
     *
     * @param focusChange
     *            焦点变化类型
     */
    public static void onFocusChange(final int focusChange) {
        // Every kind of focus loss, including the transient one that would allow ducking, stops
        // playback entirely; gains and other values fall to the empty default.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                stopAll();
                break;//End case
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点
                stopAll();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 暂时失去焦点，允许降低音量
                stopAll();
                break;
            default:
                ;
        }
    }

    /**
     * 只为PlayTask使用
     */
    public static void clearPlayback() {
        // 释放AudioFocus，以允许其它程序播放
        releaseFocus();
    }

    /**
     * Example: with playToken at 0, play("cat") stops the player (token 1), increments again to 2
     * and starts a task holding 2; a following play("dog") moves the token to 4, so the cat task's
     * listeners compare 4 with 2 and do nothing. A null word is ignored without stopping anything.
     */
    public static void play(String word, SuccessListener successListener) {
        if (word == null) {
            return;
        }

        synchronized (AudioMgr.class) {
            // Must run before the put below: stopPlayer removes the PlayData of the previous
            // current word, which may be this same word.
            stopPlayer();

            // 准备state
            playDataMap.put(word, new PlayData(word, 0, 0));
            currentWord = word;

            playToken++;

            try {
                AsyncTasks.executeParallel(new PlayTask(word, successListener, playToken), new Void[0]);
            } catch (Exception e) {
                // Clearing currentWord when the task cannot start makes isCurrentPlay false for
                // the token just issued.
                Log.d("AudioMgr",  "fail to fetch data: ", e);
                currentWord = null;
            }
        }
    }//End method

    public static void releaseFocus() {
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }//End method

    /**
     * One playback attempt; the listeners it installs on the shared player check its word and
     * token against the current ones before touching shared state.
     */
    public static class PlayTask extends AsyncTask<Void, Void, Void> {
        public String word;
        public long token;
        public SuccessListener listener;
        private boolean failed;

        public PlayTask(String word, SuccessListener successListener, long token) {
            this.word = word;
            this.listener = successListener;
            this.token = token;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground; success here means preparation did not
            // throw, not that playback has finished.
            super.onPostExecute(result);

            if (isCancelled()) {
                onCancelled();
            } else if (failed) {
                if(listener != null){
                    listener.onFailure();
                }
            } else {
                if(listener != null){
                    listener.onSuccess();
                }
            }
        }//End method

        @Override
        protected void onCancelled() {

        }//End method

        @Override
        protected Void doInBackground(Void... params) {
            // getPlayer returns null when MediaPlayer.create fails, and the task then ends without
            // preparing anything.
            MediaPlayer player = getPlayer();
            if (player == null) {
                return null;
            }

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (AudioMgr.class) {
                        if (isCurrentPlay(PlayTask.this.token, PlayTask.this.word)) {
                            PlayData playData = (PlayData) getPlayDataMap().get(word);
                            if (playData != null) {
                                // Marks the stored position of the finished word as the end of its
                                // audio.
                                playData.position = playData.duration;
                            }

                            AudioMgr.setCurrentWord(null);
                            AudioMgr.clearPlayback();
                            if(listener != null){
                                listener.onFailure();
                            }
                        }
                    }//End synchronized
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    synchronized (AudioMgr.class) {
                        if (isCurrentPlay(token, word)) {
                            PlayData playData = (PlayData) getPlayDataMap().get(word);
                            if (playData != null) {
                                playData.position = playData.duration;
                            }
                            AudioMgr.setCurrentWord(null);
                            AudioMgr.clearPlayback();

                            return false;
                        }
                    }
                    return true;
                }//End method
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (AudioMgr.class) {
                        if (isCurrentPlay(token, word)) {
                            //记录时长
                            int duration = mp.getDuration();
                            // The duration is stored before starting so getProgress can divide by
                            // it; until then it stays 0 and getProgress returns 0.
                            PlayData playData = (PlayData) AudioMgr.getPlayDataMap().get(word);
                            if (playData != null) {
                                playData.duration = duration;
                            }

                            //播放
                            try {
                                int res = getFocusManager().requestFocus(2, AudioManager.AUDIOFOCUS_GAIN);
                                // Checked again after the focus request, since a newer play may
                                // have advanced the token meanwhile; a refused request clears the
                                // word and releases focus, so playback never starts without focus.
                                if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && isCurrentPlay(token, word)) {
                                    mp.start();
                                } else {
                                    AudioMgr.setCurrentWord(null);
                                    AudioMgr.clearPlayback();
                                    if(listener != null){
                                        listener.onFailure();
                                    }
                                }
                            } catch (Exception e) {
                                AudioMgr.setCurrentWord(null);
                                AudioMgr.clearPlayback();
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                    }//End synchronized
                }
            });

            try{
                // reset returns the shared player to its idle state so a new data source can be
                // set; prepare then blocks this background thread until the source is ready or
                // throws.
                player.reset();
                player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                // The word is the data source: a URL, sent on to the app's server, or a path the
                // player can open.
                player.setDataSource(com.tormevex.base.http.SuperDataMan.resolveUrl(word));
                player.prepare();
            }catch (Exception e){
                // currentWord is cleared only if this task is still current, so a newer play is
                // left alone; failed makes onPostExecute call onFailure.
                synchronized (AudioMgr.class) {
                    if (isCurrentPlay(token, word)) {
                        AudioMgr.setCurrentWord(null);
                    }
                }
                failed = true;
                AudioMgr.clearPlayback();
                e.printStackTrace();
            }

            return null;
        }//End method

    }//End class

    /**
     * Both token and word must match; the word comparison is case-sensitive, and a null word or
     * null currentWord never matches.
     */
    public static boolean isCurrentPlay(long token, String word) {
        return playToken == token && (word != null && word.equals(currentWord));
    }//End method

    /**
     * Creates the focus manager lazily with the application context and registers an
     * AudioFocusHandler as its change listener; the class lock keeps two threads from creating two
     * managers.
     */
    public static AudioFocusManager ensureFocusManager() {
        synchronized(AudioMgr.class) {
            if(audioFocusManager == null) {
                audioFocusManager = new AudioFocusManager(ETApplication.getContext());
                audioFocusManager.setFocusChangeListener(new AudioFocusHandler());
            }
            return audioFocusManager;
        }
    }//End method

    public static AudioFocusManager getFocusManager() {
        return ensureFocusManager();
    }//End method

    /**
     * Unlike stopPlayer this keeps the current word's PlayData; errors from stop are swallowed so
     * the token, word and focus are still reset.
     */
    public static void stopAll() {
        synchronized(AudioMgr.class) {
            try {
                if (player != null && player.isPlaying()) {
                    AudioMgr.player.stop();
                }
            } catch (Exception e) {
            }

            ++AudioMgr.playToken;
            AudioMgr.currentWord = null;
            AudioMgr.releaseFocus();
        }
    }//End method

    public static void stopPlayer() {
        synchronized (AudioMgr.class) {
            MediaPlayer player = getPlayer();
            if (player != null) {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                } catch (Exception e) {
                }
            }

            if (currentWord != null) {
                playDataMap.remove(currentWord);
            }
            playToken++;
            currentWord = null;
            releaseFocus();
        }
    }//End method

    /**
     * Lazily creates the one shared player from a bundled raw resource; MediaPlayer.create returns
     * null on failure, and later calls then try again.
     */
    public static MediaPlayer getPlayer() {
        synchronized (AudioMgr.class) {
            if (player == null) {
                player = MediaPlayer.create(ETApplication.getContext(), R.raw.office);
            }

            return player;
        }
    }//End method

    public static Map getPlayDataMap() {
        return playDataMap;
    }//End method

    public static void setCurrentWord(String word) {
        currentWord = word;
    }//End method

    /**
     * Gives the percentage played, 0 to 100, for the current word matched case-insensitively,
     * refreshing the stored position from the player; -1 when the word is not current or has no
     * PlayData. Example: position 1500 ms of duration 3000 ms gives 50.
     */
    public static int getProgress(String word) {
        int result = -1;

        if (currentWord != null && word != null && currentWord.equalsIgnoreCase(word)) {
            PlayData playData = playDataMap.get(word);
            if (playData != null) {
                playData.position = getPlayer().getCurrentPosition();
                if (playData.duration == 0) {
                    result = 0;
                } else {
                    result = (int) (playData.position * 100.0 / playData.duration);
                }
            }
        }

        return result;
    }//End method

    /**
     * Never returns null: a null word or a word not in the cache gives an empty string.
     */
    public static String getTranslation(String word) {
        if(word !=null) {
            String cached = textCache.get(word);
            if(cached == null){
                cached = "";
            }

            return cached;
        } else {
            return "";
        }
    }//End method

    /**
     * Null words are skipped because ConcurrentHashMap rejects null keys; it also throws
     * NullPointerException for a null translation.
     */
    public static void putTranslation(String word, String translation) {
        if(word != null){
            textCache.put(word, translation);
        }
    }//End method

    public static class PlayData {

        public PlayData(String word, int duration, int position) {
            this.word = word;
            this.duration = duration;
            this.position = position;
        }

        public String word;
        public int duration;
        public int position;

    }

}
