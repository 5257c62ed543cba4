/*
 * Shows a list of words as single-line text rows in a RecyclerView and reports taps through an
 * optional callback. onCreateViewHolder builds each row entirely in code through createWordHolder.
 * onBindViewHolder passes the row to bindWord, which sets the text and attaches a click listener
 * carrying this adapter and the word. The word list is held by reference, so a caller that changes
 * it must notify the adapter itself.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AlbumWordAdapter extends RecyclerView.Adapter {
    public interface OnWordClick {
        void onWordClick(String word);
    }

    public final List<String> words;
    /**
     * Null when the one-argument constructor is used; onItemClick then drops every click.
     */
    public final OnWordClick listener;

    public static class VH extends RecyclerView.ViewHolder {
        public TextView textView;

        public VH(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public AlbumWordAdapter(List<String> words) {
        this(words, null);
    }

    public AlbumWordAdapter(List<String> words, OnWordClick listener) {
        this.words = words;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createWordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createWordHolder is the only factory used here and always returns
        // a VH.
        bindWord((VH) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return words == null ? 0 : words.size();
    }

    @NonNull
    public VH createWordHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Padding is given in dp and scaled by density. At density 2.0 a row gets 24 px of
        // horizontal and 18 px of vertical padding. At 1.5 the vertical 13.5 is cut to 13 by the
        // int cast.
        float d = context.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding((int) (12 * d), (int) (9 * d),
                (int) (12 * d), (int) (9 * d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setTextColor(0xFF3A443E);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.ad_word_bg);

        return new VH(textView);
    }

    public void bindWord(@NonNull VH holder, int position) {
        String word = words.get(position);
        holder.textView.setText(word);
        // A fresh listener is set on every bind, since a recycled row would otherwise keep the
        // listener for its previous word.
        holder.textView.setOnClickListener(new AlbumWordClickListener(this, word));
    }

    public static void onItemClick(AlbumWordAdapter adapter, String word, View view) {
        OnWordClick listener = adapter.listener;
        if (listener != null) {
            listener.onWordClick(word);
        }
    }
}
