package com.ralrato.setting;

import android.app.Activity;

import com.ralrato.listener.OnInitEngineListener;

/** Stand-in for the speech-evaluation SDK (not served by any registry): engine options. */
public class EngineSetting {
    private static EngineSetting instance;

    private OnInitEngineListener onInitEngineListener;
    private boolean vadEnabled;

    public static synchronized EngineSetting getInstance(Activity activity) {
        if (instance == null) instance = new EngineSetting();
        return instance;
    }

    public void setOnInitEngineListener(OnInitEngineListener listener) {
        this.onInitEngineListener = listener;
    }

    public OnInitEngineListener getOnInitEngineListener() {
        return onInitEngineListener;
    }

    /** With VAD on, a recording ends by itself after 1.5 s of silence that follows speech. */
    public void setVADEnabled(boolean enabled) {
        this.vadEnabled = enabled;
    }

    public boolean isVADEnabled() {
        return vadEnabled;
    }
}
