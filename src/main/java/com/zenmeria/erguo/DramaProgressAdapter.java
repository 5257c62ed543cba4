/*
 * Binds StudyItem records to rows inflated from item_sa_drama, showing title, level, episode
 * progress, a percentage bar and three scores per row. The adapter keeps the caller's list
 * reference. setItems swaps that reference and redraws every row, and a null list simply shows
 * nothing.
 */
package com.zenmeria.erguo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.db.StudyItem;

import java.util.List;

/**
 * 剧集学习进度列表的 Adapter。
 */
public class DramaProgressAdapter extends RecyclerView.Adapter<DramaProgressAdapter.VH> {

    public List<StudyItem> items;

    public DramaProgressAdapter(List<StudyItem> items) {
        this.items = items;
    }

    public void setItems(List<StudyItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before data arrives.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sa_drama, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        StudyItem it = items.get(position);
        // Null title or level becomes empty text so a recycled row never keeps the previous item's
        // value.
        holder.titleView.setText(it.title == null ? "" : it.title);
        holder.levelView.setText(it.level == null ? "" : it.level);
        // For watchedEpisode 3 and totalEpisodes 20 this reads "学到第 3 集 · 共 20 集".
        holder.episodeView.setText("学到第 " + it.watchedEpisode + " 集 · 共 " + it.totalEpisodes + " 集");
        // The bar uses a fixed 0–100 scale so progressPercent maps directly. ProgressBar clamps
        // values outside that range, while the label shows the raw number, so 120 gives a full bar
        // and "120%".
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(it.progressPercent);
        holder.progressView.setText(it.progressPercent + "%");
        // Scores go through String.valueOf because setText(int) would treat the int as a string
        // resource id.
        holder.wordScoreView.setText(String.valueOf(it.wordScore));
        holder.readScoreView.setText(String.valueOf(it.readScore));
        holder.quizScoreView.setText(String.valueOf(it.quizScore));
    }

    /**
     * Finds each row's views once when the row is inflated, so binding does no view-tree lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public TextView titleView, levelView, episodeView, progressView;
        public TextView wordScoreView, readScoreView, quizScoreView;
        public ProgressBar progressBar;

        public VH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sad_tvTitle);
            levelView = itemView.findViewById(R.id.sad_tvLevel);
            episodeView = itemView.findViewById(R.id.sad_tvEpisode);
            progressBar = itemView.findViewById(R.id.sad_pbProgress);
            progressView = itemView.findViewById(R.id.sad_tvProgress);
            wordScoreView = itemView.findViewById(R.id.sad_tvWordScore);
            readScoreView = itemView.findViewById(R.id.sad_tvReadScore);
            quizScoreView = itemView.findViewById(R.id.sad_tvQuizScore);
        }
    }
}
