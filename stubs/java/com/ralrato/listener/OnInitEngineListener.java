package com.ralrato.listener;

/** Stand-in for the speech-evaluation SDK (not served by any registry): engine start-up callbacks. */
public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed(String error);
}
