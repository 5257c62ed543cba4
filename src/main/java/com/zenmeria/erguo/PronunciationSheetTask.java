/*
 * Speaks one reference sentence through the online speech service used by ChatTtsPlayer. The sheet
 * owns the MediaPlayer through its samplePlayer field. This task stores the player there before
 * preparing it, so the sheet's releaseSamplePlayer can stop it at any stage.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

import com.tormevex.base.http.SuperDataMan;

import java.net.URLEncoder;

/**
 * 样例发音：用在线发音（口语对话用的同一地址）读出一句参考文本。播放器挂在弹层的 samplePlayer 上，
 * 听录音或关闭弹层时由弹层释放。
 */
public final class PronunciationSheetTask {
    public final PronunciationSheet sheet;

    public PronunciationSheetTask(PronunciationSheet sheet) {
        this.sheet = sheet;
    }

    public final void playText(String text) {
        // Blank text, or a sheet no longer attached, plays nothing and leaves any current sample
        // untouched.
        if (text == null || text.trim().isEmpty() || !sheet.isAdded()) return;
        // Releasing first means only one sample plays at a time.
        sheet.releaseSamplePlayer();
        try {
            MediaPlayer player = new MediaPlayer();
            // Stored before setDataSource and prepareAsync, so a release from the sheet also
            // covers a player that is still preparing.
            sheet.samplePlayer = player;
            // The trimmed text is URL-encoded as UTF-8 so that spaces and punctuation survive in
            // the query string. The language and speed come from fixed values.
            player.setDataSource(SuperDataMan.resolveUrl(ChatTtsPlayer.TTS_URL + "?lan=uk&text="
                    + URLEncoder.encode(text.trim(), "UTF-8") + "&spd=" + ChatTtsPlayer.DEFAULT_SPEED));
            // Playback starts only once asynchronous preparation finishes.
            player.setOnPreparedListener(MediaPlayer::start);
            // The player is released as soon as the sample ends, so none is left holding
            // resources.
            player.setOnCompletionListener(mp -> sheet.releaseSamplePlayer());
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure, such as a bad URL or an encoding error, releases the half-built player.
            sheet.releaseSamplePlayer();
        }
    }
}
