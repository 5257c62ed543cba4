/*
 * Requests and abandons audio focus for media playback and tracks whether focus is held.
 * requestFocus builds the request with AudioFocusRequest on Android O and later and with the
 * stream-based call before that, stores the outcome in focusRequested and focusGained, and reports
 * it to the result listener on the calling thread. The system then calls onAudioFocusChange, which
 * updates the same flags under the object's lock and forwards the change to the change listener on
 * the main thread.
 */
package com.tormevex.base;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Receives focus callbacks on Android O and later, and is used to move changes that arrive on
     * other threads onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AudioManager audioManager;
    public boolean focusRequested; // 请求成功后为 true，与焦点状态无关，只表示是否 release 过，初始 false，在 release 或 onFocusChange -1 后设为 false
    public boolean focusGained;    // onFocusChange 成功后为 true，失去焦点为 false，没获得时为 false，初始为 false
    /**
     * Parameters of the last request; requestFocus compares them with new ones to decide whether
     * current focus can be reused.
     */
    public int focusGainHint = AudioManager.AUDIOFOCUS_GAIN;
    public int focusContentType = AudioAttributes.CONTENT_TYPE_MUSIC;
    public onRequestFocusResultListener focusResultListener;
    public OnAudioFocusChangeListener focusChangeListener;
    public AudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;

    public AudioFocusManager(Context context) {
        // Falls back to the given context only when it has no application context.
        Context applicationContext = context.getApplicationContext();
        audioManager = (AudioManager) (applicationContext != null ? applicationContext : context).getSystemService(Context.AUDIO_SERVICE);
    }

    public void setFocusResultListener(onRequestFocusResultListener listener) {
        this.focusResultListener = listener;
    }

    public void setFocusChangeListener(OnAudioFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public int requestDefaultFocus() {
        synchronized (this) {
            return requestFocus(AudioManager.AUDIOFOCUS_GAIN, AudioAttributes.CONTENT_TYPE_MUSIC);
        }
    }

    public int requestFocus(int durationHint, int contentType) {
        synchronized (this) {
            if (this.audioManager == null) {
                return notifyFocusResult(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
            }
            // Already holding focus with the same hint and content type: reports granted again
            // without asking the system.
            if (focusRequested && focusGained && focusGainHint == durationHint && focusContentType == contentType) {
                return notifyFocusResult(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            }

            // A different hint or content type, or focus no longer held, releases the old request
            // first so only one registration is active.
            if (focusRequested) {
                abandonFocus();
            }
            // Stored before the request, so they reflect the latest attempt even when it fails.
            focusGainHint = durationHint;
            focusContentType = contentType;
            int result;
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(contentType)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Pause-when-ducked makes the system report ducking through the callback instead
                // of lowering the volume itself.
                focusRequest = new AudioFocusRequest.Builder(durationHint)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this, mainHandler)
                        .build();

                result = audioManager.requestAudioFocus(focusRequest);
            } else {
                result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, durationHint);
            }

            // Both flags follow the result, so a failed request leaves focus marked as neither
            // requested nor gained.
            focusRequested = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            focusGained = focusRequested;
            return notifyFocusResult(result);
        }
    }

    public final int notifyFocusResult(int result) {
        if (focusResultListener != null) {
            focusResultListener.onFocusResult(result);
        }
        return result;
    }

    /**
     * Flags are cleared before the system call, so the state resets even if abandoning throws; the
     * system is contacted only if a request had been granted.
     */
    public void abandonFocus() {
        synchronized (this) {
            boolean wasRequested = focusRequested;
            AudioFocusRequest request = focusRequest;
            focusRequested = false;
            focusGained = false;
            focusRequest = null;
            try {
                if (wasRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
                    audioManager.abandonAudioFocusRequest(request);
                } else if (wasRequested && audioManager != null) {
                    audioManager.abandonAudioFocus(this);
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        synchronized (this) {
            // Any change other than gain clears focusGained, but only a permanent loss clears
            // focusRequested; after a transient loss the next requestFocus abandons and requests
            // again.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                focusGained = true;
            } else {
                focusGained = false;
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    focusRequested = false;
                }
            }
        }
        // The listener is called outside the lock and always on the main thread, directly or
        // through a posted FocusChangeTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyFocusChange(focusChange);
        } else {
            mainHandler.post(new FocusChangeTask(this, focusChange));
        }
    }

    public static void dispatchFocusChange(AudioFocusManager audioFocusManager, int focusChange) {
        audioFocusManager.notifyFocusChange(focusChange);
    }

    public final void notifyFocusChange(int focusChange) {
        if (focusChangeListener != null) {
            focusChangeListener.onAudioFocusChange(focusChange);
        }
    }

    /**
     * Carries the manager and the change value to the main thread for dispatch.
     */
    private static class FocusChangeTask implements Runnable {
        final AudioFocusManager manager;
        final int audioFocusChange;

        public FocusChangeTask(AudioFocusManager manager, int change) {
            this.manager = manager;
            this.audioFocusChange = change;
        }

        public void run() {
            AudioFocusManager.dispatchFocusChange(manager, audioFocusChange);
        }
    }

    public interface onRequestFocusResultListener {
        void onFocusResult(int result);
    }

    public interface OnAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }
}
