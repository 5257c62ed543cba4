package com.ralrato.listener;

/**
 * Stand-in for the speech-evaluation SDK (not served by any registry): recording and score
 * callbacks, delivered on the main thread.
 */
public interface OnRecorderListener {
    void onStart();

    void onTick(long duration, double soundIntensity);

    void onRecording(int mills, int soundIntensity);

    void onPause();

    void onRecordEnd();

    void onStartRecordFail(String error);

    void onScore(String result);
}
