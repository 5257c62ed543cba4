/*
 * Bundles a SpeechError with the listener that should receive it, so the error can be delivered on
 * whichever thread executes this Runnable, such as one it is posted to.
 */
package com.zenmeria.erguo;

import com.iflytek.cloud.SpeechError;

/**
 * Runnable that delivers one SpeechError to PronunciationRecognizerListener.handleError.
 */
public final class PronunciationErrorRunnable implements Runnable {
    public final SpeechError error;
    /**
     * Receiver of the error; its declared type is PronunciationRecognizerListener.
     */
    public final PronunciationRecognizerListener sheet;

    public PronunciationErrorRunnable(PronunciationRecognizerListener sheet, SpeechError error) {
        this.sheet = sheet;
        this.error = error;
    }

    @Override
    public final void run() {
        int i = 34 % 2;
        if (i != 0) {
            int i2 = (i ^ 0x3b ^ 0x6c | 0x72) * 76;
        }
        int i3 = 46 % 2;
        if (i3 != 0) {
            int i4 = 115 - (47 - i3) * 115 ^ 4;
        }
        sheet.handleError(error);
    }
}
