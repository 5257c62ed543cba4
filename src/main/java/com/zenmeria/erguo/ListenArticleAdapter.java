/*
 * Feeds a RecyclerView with listening articles and draws each row in one of three looks: the
 * article now playing, one already listened to, or a numbered unplayed one. setArticles replaces
 * the adapter's own list and setPlayingId marks the active article, and both rebind every row.
 * onBindViewHolder picks a row's look by comparing the article id with playingId and then checking
 * isListened. Row taps go to an optional OnArticleClickListener, and VH holds each row's child
 * views, looked up once when the row is inflated.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.ListenArticle;

import java.util.ArrayList;
import java.util.List;

public class ListenArticleAdapter extends RecyclerView.Adapter<ListenArticleAdapter.VH> {
    public final Context context;
    public final List<ListenArticle> articles = new ArrayList<>();
    /**
     * An empty string means nothing is playing, which lets onBindViewHolder call length() without
     * a null check.
     */
    public String playingId = "";
    public OnArticleClickListener clickListener;

    public ListenArticleAdapter(Context context) {
        this.context = context;
    }

    public void setArticles(List<ListenArticle> list) {
        articles.clear();
        // A null list leaves the adapter empty. The items are added to the adapter's own list, so
        // later adds or removes on the caller's list don't show until setArticles is called again.
        if (list != null) articles.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickListener(OnArticleClickListener listener) {
        clickListener = listener;
    }

    public void setPlayingId(String id) {
        // Null is stored as "" to keep the empty-string rule for "nothing playing".
        playingId = id == null ? "" : id;
        // Every row is rebound because both the old and the new playing row change look.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listen_article, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ListenArticle article = articles.get(position);
        // A null entry skips binding, so the recycled row keeps whatever it showed before.
        if (article == null) return;

        // Playing is checked before done, so an article that is both listened and playing gets the
        // playing look.
        boolean playing = playingId.length() > 0 && playingId.equals(article.id);
        boolean done = article.isListened();

        holder.titleText.setText(article.title);
        if (playing) {
            holder.rootView.setBackgroundColor(0xFFEAF7F3);
            holder.numberText.setText("");
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_listen_playing);
            holder.titleText.setTextColor(0xFF006C53);
            holder.descText.setTextColor(0xFF3D4944);
            holder.descText.setText("正在播放 · " + article.getDurationText());
            holder.actionView.setImageResource(R.drawable.ic_listen_pause);
        } else if (done) {
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
            holder.numberText.setText("");
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_listen_done);
            holder.titleText.setTextColor(0xFF6D7A74);
            holder.descText.setTextColor(0xFF9AA0A0);
            holder.descText.setText("已听完 · " + article.getDurationText());
            holder.actionView.setImageResource(R.drawable.ic_listen_play);
        } else {
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
            // The icon is hidden and the number shown instead, using the 1-based position:
            // position 0 gives "01" and position 11 gives "12".
            holder.iconView.setVisibility(View.GONE);
            holder.numberText.setText(formatNumber(position + 1));
            holder.titleText.setTextColor(0xFF191C1E);
            holder.descText.setTextColor(0xFF6D7A74);
            // The type suffix is added only when typeName is non-empty. Otherwise the description
            // is the duration text alone.
            String type = article.typeName == null || article.typeName.length() == 0 ? "" : " · " + article.typeName;
            holder.descText.setText(article.getDurationText() + type);
            holder.actionView.setImageResource(R.drawable.ic_listen_play);
        }

        // The listener gets the article and the position captured when this row was last bound.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onArticleClick(article, position);
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    // Zero-pads single-digit item numbers, e.g. 1 -> "01".
    public final String formatNumber(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public interface OnArticleClickListener {
        void onArticleClick(ListenArticle article, int position);
    }

    /**
     * Holds the row's child views so that binding doesn't look them up again for each item.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView numberText;
        public ImageView iconView;
        public TextView titleText;
        public TextView descText;
        public ImageView actionView;

        public VH(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.listen_item_root);
            numberText = itemView.findViewById(R.id.listen_no);
            iconView = itemView.findViewById(R.id.listen_icon);
            titleText = itemView.findViewById(R.id.listen_title);
            descText = itemView.findViewById(R.id.listen_desc);
            actionView = itemView.findViewById(R.id.listen_action);
        }
    }
}
