/*
 * Turns each space-separated token of a text into a tappable span on a TextView that reports a
 * letters-only form of the word. Tokens are located by a running offset rather than by searching,
 * so repeated words each get their own span. Empty text clears the view.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class WordSpanHelper {

    public interface OnWordClick {

        void onWordClick(String word);
    }

    public static void setClickableWords(TextView tv, String text, int color, final OnWordClick listener) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }
        SpannableString ss = new SpannableString(text);
        // Splitting on a single space leaves empty tokens for runs of spaces, and each empty token
        // still advances the offset by one, so offsets stay aligned with the text.
        String[] words = text.split(" ");
        int offset = 0;

        for (final String word : words) {
            // Only ASCII letters, apostrophes and hyphens are kept, so "world!" reports "world"
            // and a token such as "42," gets no span.
            String clean = word.replaceAll("[^a-zA-Z'-]", "");

            if (clean.length() > 0) {
                int start = offset;

                // The span covers the raw token, punctuation included; in "Hi, you", the token
                // "Hi," spans 0 to 3 and "you" spans 4 to 7.
                int end = offset + word.length();

                end = Math.min(end, text.length());

                if (start < end) {
                    ss.setSpan(
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (listener != null) {
                                        listener.onWordClick(clean);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            },
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            // The extra one skips the space consumed by split.
            offset += word.length() + 1;
        }
        tv.setText(ss);
        // Without LinkMovementMethod the ClickableSpans receive no taps, and the transparent
        // highlight hides the tap highlight that would otherwise be drawn.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }
}
