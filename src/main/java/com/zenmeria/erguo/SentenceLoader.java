/*
 * Builds an article's sentence list and hands it to SentenceApplyTask through the activity's
 * handler. It tries three sources in turn: timed sentences parsed from the content, then subtitle
 * lines, then a plain split of the content. loadId and articleId travel with the result so the
 * apply step can drop it if another load has started since.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class SentenceLoader implements Runnable {
    final ListenPlayerActivity activity;
    private final String content;
    private final long durationMillis;
    private final String srt;
    final long loadId;
    final String articleId;

    SentenceLoader(final ListenPlayerActivity activity,
                   final String content,
                   final long durationMillis,
                   final String srt,
                   final long loadId,
                   final String articleId) {
        this.activity = activity;
        this.content = content;
        this.durationMillis = durationMillis;
        this.srt = srt;
        this.loadId = loadId;
        this.articleId = articleId;
    }

    @Override
    public void run() {
        List<ListenContentParser.Sentence> result = ListenContentParser.parseSentences(content, durationMillis);
        // Use the subtitle lines when the content itself has no timed sentences.
        if (!ListenContentParser.hasTimedSentence(result) && !TextUtils.isEmpty(srt)) {
            // The srt value is passed through fetchContent, and its result is parsed into lines.
            List<SrtParser.Line> lines = SrtParser.parseSrt(SrtParser.fetchContent(srt));
            // The parsed content is replaced only when subtitles give lines; otherwise the untimed
            // parse result is kept.
            if (!lines.isEmpty()) {
                result = new ArrayList<>();
                for (SrtParser.Line line : lines) {
                    ListenContentParser.Sentence s = new ListenContentParser.Sentence();
                    // Each sentence's index is its position in the new list, so it runs 0, 1, 2
                    // and so on.
                    s.index = result.size();
                    s.startTime = line.startMillis;
                    s.endTime = line.endMillis;
                    s.text = line.text;
                    s.translation = line.translation;
                    result.add(s);
                }
            }
        }
        // This last fallback runs when neither the content parse nor the subtitles produced any
        // sentence.
        if (result.isEmpty()) {
            result = ListenContentParser.splitSentences(content);
        }
        ListenPlayerActivity.getHandler(activity).post(new SentenceApplyTask(this, result));
    }
}
