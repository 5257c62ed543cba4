/*
 * MediaPlayer completion listener that calls onRecordPlayerCompletion on its PronunciationSheet
 * with a long captured at construction and the finished MediaPlayer.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationCompletionListener2 implements MediaPlayer.OnCompletionListener {
    public final PronunciationSheet sheet;
    /**
     * Value fixed when the listener is created, before playback completes, and forwarded unchanged
     * on completion.
     */
    public final long startTime;

    public PronunciationCompletionListener2(PronunciationSheet sheet, long startTime) {
        this.sheet = sheet;
        this.startTime = startTime;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = 198 % 2;
        if (i != 0) {
            int i2 = 91 - i * 38 ^ 0x53;
        }
        int i3 = 48 % 2;
        if (i3 != 0) {
            int i4 = 14 - i3 ^ 0x14;
        }
        sheet.onRecordPlayerCompletion(startTime, mediaPlayer);
    }
}
