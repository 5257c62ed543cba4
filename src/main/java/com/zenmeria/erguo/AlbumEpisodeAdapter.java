/*
 * Binds one slice of an album's episodes to cards that use whole-menu indexes. Each position is
 * offset by start, the card at the selected index is highlighted, and a click carries that same
 * index through AlbumEpisodeClickListener into notifyEpisodeClick and then to the listener.
 */
package com.zenmeria.erguo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.EngVideo;

import java.util.List;

/**
 * Episode cards of one 20-episode range on the album page. Positions are reported to the listener
 * as indexes in the whole menu (range start + position).
 */
public class AlbumEpisodeAdapter extends RecyclerView.Adapter<AlbumEpisodeAdapter.VH> {

    public interface OnEpisodeClick {
        void onEpisodeClick(int index);
    }

    public final List<EngVideo> episodes;
    /**
     * Whole-menu index of episodes.get(0), added to every position.
     */
    public final int start;
    /**
     * Whole-menu index to highlight. When it lies outside this slice, no card here is selected.
     */
    public final int selected;
    public final OnEpisodeClick listener;

    public static class VH extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView nameView;
        public TextView vipView;

        public VH(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.ad_ep_index);
            nameView = itemView.findViewById(R.id.ad_ep_name);
            vipView = itemView.findViewById(R.id.ad_ep_vip);
        }
    }

    public AlbumEpisodeAdapter(List<EngVideo> episodes, int start, int selected, OnEpisodeClick listener) {
        this.episodes = episodes;
        this.start = start;
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        EngVideo video = episodes.get(position);
        // Example: with start 20, position 3 is index 23 and is labelled as episode 24, because
        // labels count from one.
        int index = start + position;
        holder.indexView.setText("第" + (index + 1) + "集");
        // A null entry or name binds as an empty card without the VIP mark.
        holder.nameView.setText(video != null && video.getName() != null ? video.getName() : "");
        holder.vipView.setVisibility(video != null && video.getVip() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(index == selected);
        // The click listener is set on every bind because recycled holders move between positions.
        holder.itemView.setOnClickListener(new AlbumEpisodeClickListener(this, index));
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    /** Clicks are dropped when the adapter was built without a listener. */
    public static void notifyEpisodeClick(AlbumEpisodeAdapter adapter, int index, View view) {
        if (adapter.listener != null) {
            adapter.listener.onEpisodeClick(index);
        }
    }
}
