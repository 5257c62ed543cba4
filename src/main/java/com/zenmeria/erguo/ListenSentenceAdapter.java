/*
 * Shows a list of sentences as rows, each with clickable words, and marks one row as current,
 * which gets larger text, a different background and loop and follow buttons. Three shared fields
 * drive every binding: mode, currentIndex and the set of revealed positions. setSentences and
 * setMode clear the revealed set and redraw everything, while setCurrentIndex and revealSentence
 * redraw only the rows involved. Taps on rows, buttons and words go to the Listener, if one is
 * set. In hidden mode each row shows a fixed prompt instead of its text until revealSentence is
 * called for that position.
 */
package com.zenmeria.erguo;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListenSentenceAdapter extends RecyclerView.Adapter {
    public interface Listener {
        void onSentenceClick(ListenContentParser.Sentence sentence, int index);

        void onWordClick(String word, ListenContentParser.Sentence sentence);

        void onLoopClick(ListenContentParser.Sentence sentence, int index);

        void onFollowClick(ListenContentParser.Sentence sentence, int index);
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PLAYING = 1;
    public static final int MODE_HIDDEN = 2;

    /**
     * Positions unmasked while in hidden mode; cleared whenever the list or the mode changes, so a
     * reveal never carries over to other content.
     */
    public final Set<Integer> revealedIndices = new HashSet<>();
    public final List<ListenContentParser.Sentence> sentences = new ArrayList<>();

    public Listener listener;
    public int mode = MODE_DEFAULT;
    /**
     * -1 means no row is current; setCurrentIndex stores out-of-range values too but skips
     * notifying for them.
     */
    public int currentIndex = -1;

    public ListenSentenceAdapter() {
    }

    public static Listener getListener(ListenSentenceAdapter adapter) {
        return adapter.listener;
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void setSentences(List<ListenContentParser.Sentence> items) {
        revealedIndices.clear();
        sentences.clear();
        if (items != null) sentences.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        // Returning early keeps existing reveals when the same mode is set again.
        if (this.mode == mode) return;
        this.mode = mode;
        revealedIndices.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the old and new rows are rebound; moving from 2 to 5 refreshes rows 2 and 5 and nothing
     * else.
     */
    public void setCurrentIndex(int index) {
        int old = currentIndex;
        if (old == index) return;
        currentIndex = index;
        if (old >= 0 && old < sentences.size()) notifyItemChanged(old);
        if (index >= 0 && index < sentences.size()) notifyItemChanged(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getMode() {
        return mode;
    }

    public ListenContentParser.Sentence getSentence(int index) {
        if (index < 0 || index >= sentences.size()) return null;
        return sentences.get(index);
    }

    public boolean isHidden(int index) {
        return mode == MODE_HIDDEN && !revealedIndices.contains(index);
    }

    public void revealSentence(int index) {
        if (index < 0 || index >= sentences.size()) return;
        // Set.add returns false for a position already revealed, so a second tap causes no rebind.
        if (revealedIndices.add(index)) notifyItemChanged(index);
    }

    /**
     * Linear scan where the first match wins. Sentences with a negative startTime are skipped as
     * untimed. Returns -1 when nothing contains the time.
     */
    public int findSentenceIndex(long playbackMs) {
        for (int i = 0; i < sentences.size(); i++) {
            final ListenContentParser.Sentence s = sentences.get(i);
            if (s == null || s.startTime < 0) continue;
            if (s.isActiveAt(playbackMs)) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSentenceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createSentenceViewHolder.
        bindSentence((VH) holder, position);
    }

    @androidx.annotation.NonNull
    public VH createSentenceViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listen_sentence, parent, false);
        return new VH(itemView);
    }

    public void bindSentence(@androidx.annotation.NonNull VH holder, final int position) {
        ListenContentParser.Sentence sentence = sentences.get(position);
        if (sentence == null) return;

        final boolean isCurrent = position == currentIndex;
        // Same test as isHidden, inlined.
        if (mode == MODE_HIDDEN && !revealedIndices.contains(position)) {
            holder.enText.setText("轻点查看原文");
            holder.enText.setTextColor(0xFFBCCAC2);
            // Drops the link movement method a recycled view may still carry from an earlier
            // unmasked binding.
            holder.enText.setMovementMethod(null);
        } else {
            holder.enText.setTextColor(isCurrent ? 0xFF191C1E : 0xFF3D4944);
            highlightWords(holder.enText, sentence, isCurrent);
        }

        // The translation shows only in default mode; playing and hidden modes always hide it.
        if (mode == MODE_DEFAULT && !TextUtils.isEmpty(sentence.translation)) {
            holder.zhText.setVisibility(View.VISIBLE);
            holder.zhText.setText(sentence.translation);
            holder.zhText.setTextColor(isCurrent ? 0xFF3D4944 : 0xFF9AA0A0);
        } else {
            holder.zhText.setVisibility(View.GONE);
        }

        holder.root.setBackgroundResource(isCurrent ? R.drawable.bg_sentence_current : R.drawable.bg_sentence_normal);
        holder.actions.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        holder.enText.setTextSize(isCurrent ? 15 : 14);

        // Listeners are set again on every bind so they capture this row's sentence and position
        // rather than those of the row the view last showed.
        holder.loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onLoopClick(sentence, position);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onFollowClick(sentence, position);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onSentenceClick(sentence, position);
            }
        });
    }

    /**
     * Splits on single spaces and tracks each token's character offset, giving every token that
     * has letters, apostrophes or hyphens its own clickable span. The span covers the raw token,
     * punctuation included, but the click reports the stripped word: for "Hi, you!" the spans are
     * 0–3 and 4–8, and taps report "Hi" and "you". Tokens without such characters get no span but
     * still move the offset, and each extra space produces an empty token that adds one.
     */
    public final void highlightWords(TextView textView, ListenContentParser.Sentence sentence, boolean current) {
        final String text = sentence.text == null ? "" : sentence.text;
        final SpannableString spannable = new SpannableString(text);
        final int linkColor = current ? 0xFF191C1E : 0xFF3D4944;
        final String[] words = text.split(" ");
        int start = 0;
        for (String word : words) {
            final String cleanWord = word.replaceAll("[^a-zA-Z'-]", "");
            if (cleanWord.length() > 0) {
                // Clamped so a span can never run past the end of the text.
                final int end = Math.min(start + word.length(), text.length());
                final int capturedColor = linkColor;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull View widget) {
                        if (listener != null) listener.onWordClick(cleanWord, sentence);
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        ds.setColor(capturedColor);
                        // Words keep the row's text colour and no underline, so they look like
                        // plain text while still responding to taps.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start += word.length() + 1;
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would never receive taps; a highlight
        // colour of 0 stops a tapped word from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    /**
     * Looks up the row's views once, when the holder is created, so bindSentence can reuse them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public View root;
        public TextView enText;
        public TextView zhText;
        public View actions;
        public TextView loopButton;
        public TextView followButton;

        public VH(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.sentence_root);
            enText = itemView.findViewById(R.id.sentence_en);
            zhText = itemView.findViewById(R.id.sentence_zh);
            actions = itemView.findViewById(R.id.sentence_actions);
            loopButton = itemView.findViewById(R.id.sentence_loop);
            followButton = itemView.findViewById(R.id.sentence_follow);
        }
    }
}
