/*
 * Shows one episode button per Episode, inflated from item_episode, with its name, an optional VIP
 * badge and a highlight color for the selected one. A tap first records an "episode_play" click
 * event with the position, then hands that position to the listener given at construction. The
 * adapter never changes the selected flags itself; the caller updates the Episode objects and
 * refreshes the adapter.
 */
package com.zenmeria.erguo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 选集面板 Adapter：集数按钮，点击即播。
 * VIP 角标仅作提示，不影响点击。当前集高亮。
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

    public interface OnEpisodeClickListener {
        void onEpisodeClick(int position);
    }

    /**
     * Held by reference and must be non-null, since getItemCount does no null check.
     */
    public final List<Episode> episodes;
    public final OnEpisodeClickListener clickListener;

    public static class Episode {
        public String name;      // 显示名
        public boolean vip;      // 是否显示 VIP 角标
        public boolean selected; // 是否当前集

        public Episode(String name, boolean vip, boolean selected) {
            this.name = name;
            this.vip = vip;
            this.selected = selected;
        }
    }

    public EpisodeAdapter(List<Episode> episodes, OnEpisodeClickListener l) {
        this.episodes = episodes;
        this.clickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_episode, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Episode ep = episodes.get(position);
        // Name, badge and color are all set on every bind so a recycled row never keeps an old
        // highlight. The colors are ARGB: fully opaque for the selected episode, partly
        // transparent white otherwise.
        holder.nameView.setText(ep.name);
        // VIP 角标：仅展示，不影响可点性
        holder.vipView.setVisibility(ep.vip ? View.VISIBLE : View.GONE);
        // 当前集高亮
        holder.nameView.setTextColor(ep.selected ? 0xFF4CBA7E : 0xCCFFFFFF);
        // The handler captures the position at bind time, so after the list changes the adapter
        // must be notified for taps to report the right index.
        holder.itemView.setOnClickListener(v -> {
            // 统一埋点：选集播放
            ClickTracker.trackViewClickWithParam(v, "episode_play", "position", position);
            // The listener may be null; the click is still tracked.
            if (clickListener != null) {
                clickListener.onEpisodeClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView vipView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvEpisodeName);
            vipView = itemView.findViewById(R.id.tvVip);
        }
    }
}
