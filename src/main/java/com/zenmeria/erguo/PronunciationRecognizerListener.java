/*
 * Receives iFlytek dictation callbacks for a PronunciationSheet and drives the sheet through one
 * recording. Text from each chunk is parsed and appended to the sheet's shared recognizedBuilder.
 * When the last chunk arrives, the whole text is scored and the sheet moves to tab 1. End of
 * speech and errors both clear the sheet's recording flag and reset its ring animations. An error
 * also ends the learning-time tracking and posts a message to the UI.
 */
package com.zenmeria.erguo;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * The pronunciation sheet's dictation listener: collects the recognized text and scores it when
 * the last chunk arrives.
 */
class PronunciationRecognizerListener implements RecognizerListener {
    /**
     * All state lives on the sheet. This listener only reads and writes its fields.
     */
    public final PronunciationSheet sheet;

    public PronunciationRecognizerListener(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    @Override public void onBeginOfSpeech() { }
    // The end of speech stops the animation and pauses the session, but the tracking session
    // stays open until a result or an error ends it.
    @Override public void onEndOfSpeech() {
        sheet.recording = false;
        LearningDurationTracker.pauseSession(sheet.trackingId);
        sheet.resetRingAnimations();
    }
    // Partial results arrive in chunks. Each chunk is appended as it comes, and scoring waits
    // for the chunk marked last.
    @Override public void onResult(RecognizerResult results, boolean isLast) {
        if (results != null) {
            String text = sheet.parseIatResult(results.getResultString());
            // Nothing here clears the builder, so text from a previous recording stays in it
            // unless the sheet empties it before the next one starts.
            sheet.recognizedBuilder.append(text);
        }
        if (isLast) {
            // Trimmed so that chunks padded with spaces do not reach the scorer.
            final String recognized = sheet.recognizedBuilder.toString().trim();
            // Scoring and the tab switch touch views, so they run on the UI thread. They are
            // dropped if the sheet is no longer added.
            sheet.runOnUiThreadIfAdded(() -> {
                sheet.scoreRecognized(recognized);
                sheet.switchTab(1);
            });
        }
    }
    /**
     * Unlike end of speech, which only pauses tracking, an error closes the tracking session with
     * the reason "error".
     */
    @Override public void onError(SpeechError error) {
        sheet.recording = false;
        sheet.endTracking("error", null);
        sheet.resetRingAnimations();
        // Handing this listener to the runnable lets it reach handleError on the UI thread.
        sheet.runOnUiThreadIfAdded(new PronunciationErrorRunnable(this, error));
    }

    /**
     * Writes to a view, so it has to run on the UI thread. The message joins a fixed prefix with
     * the SDK's own description of the error.
     */
    public final void handleError(SpeechError error) {
        sheet.micTipText.setText("识别出错: " + error.getPlainDescription(true));
    }

    /**
     * Events and volume levels are ignored; the recording animation is not driven from here.
     */
    @Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }
    @Override public void onVolumeChanged(int volume, byte[] data) { }
}
