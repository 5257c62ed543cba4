/*
 * Binds a list of FeedUnit entries into RecyclerView rows that show a cover image, title, type
 * badge, VIP marker and caption, and passes row taps to an optional listener. setItems replaces
 * the whole backing list and triggers a full rebind. onBindViewHolder then fills each holder: it
 * picks a rotating background by position and loads the cover with Glide when a URL is present.
 * The VIP marker comes from VipBadgeResolver, either from its cache or asynchronously. The
 * holder's tag string stops a late result from touching a holder that has since been reused.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.List;

public class FeedMemberAdapter extends RecyclerView.Adapter<FeedMemberAdapter.VH> {

    /**
     * Rows cycle through these by adapter position, so six rows in a row get different drawables
     * and row 6 repeats row 0.
     */
    public static final int[] COVER_BACKGROUNDS = {
            R.drawable.bg_home_drama_pink,
            R.drawable.bg_home_drama_teal,
            R.drawable.bg_home_book_green,
            R.drawable.bg_home_book_blue,
            R.drawable.bg_home_book_gold,
            R.drawable.bg_home_drama_slate
    };

    public final Context context;
    /**
     * The adapter owns this list, and setItems copies entries into it, so later changes to the
     * caller's list don't show until setItems is called again.
     */
    public final List<FeedUnit> items = new ArrayList<>();
    public OnMemberClickListener clickListener;

    public FeedMemberAdapter(Context context) {
        this.context = context;
    }

    public interface OnMemberClickListener {
        void onMemberClick(FeedUnit item);
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list empties the adapter instead of failing, and notifyDataSetChanged rebinds every
     * row because no finer change information is kept.
     */
    public void setItems(List<FeedUnit> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_menu_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        FeedUnit item = items.get(position);
        // A null entry returns early and leaves the holder showing whatever it last bound.
        if (item == null) return;

        holder.title.setText(item.title == null ? "" : item.title);
        holder.badge.setText(HomeFeedAdapter.typeLabel(item.targetType));
        bindVipBadge(holder, item);
        String level = item.level == null ? "" : item.level.trim();
        // A blank or whitespace-only level falls back to the local type label, e.g. level "  "
        // with targetType "drama" shows the drama label; an unknown type gives an empty caption.
        if (level.length() == 0) {
            level = getTypeLabel(item.targetType);
        }
        holder.caption.setText(level);
        // The background is set before any image load so it shows behind the cover while loading
        // or when there is no URL; e.g. position 8 gives 8 % 6 = 2, the green book drawable.
        holder.cover.setBackgroundResource(COVER_BACKGROUNDS[position % COVER_BACKGROUNDS.length]);

        if (!TextUtils.isEmpty(item.imgUrl)) {
            try {
                Glide.with(context).load(item.imgUrl).into(holder.cover);
            } catch (Exception ignored) {}
        } else {
            // Clearing any pending Glide request keeps an earlier load for a recycled holder from
            // landing on this row, and dropping the drawable leaves only the background.
            try {
                Glide.with(context).clear(holder.cover);
            } catch (Exception ignored) {}
            holder.cover.setImageDrawable(null);
        }

        // The lambda captures the item bound at this moment, and the listener field is read at
        // click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMemberClick(item);
            }
        });
    }

    /**
     * The marker is hidden on every bind before any lookup, so a reused holder never keeps the
     * previous item's marker; a non-badgeable item stops there.
     */
    public final void bindVipBadge(VH holder, FeedUnit item) {
        String cacheKey = VipBadgeResolver.buildCacheKey(item);
        // The tag records which item this holder now shows, and the async callback compares
        // against it before changing visibility.
        holder.tag = cacheKey;
        holder.vip.setVisibility(View.GONE);
        if (!VipBadgeResolver.isBadgeable(item)) {
            return;
        }
        // A cached value of 1 shows the marker at once and -1 starts an asynchronous resolve; any
        // other value leaves it hidden.
        int cached = VipBadgeResolver.getCachedBadge(item);
        if (cached == 1) {
            holder.vip.setVisibility(View.VISIBLE);
            return;
        }
        if (cached == -1) {
            VipBadgeResolver.resolveBadge(item, badge -> {
                // the holder may have been rebound to another item meanwhile
                if (!cacheKey.equals(holder.tag)) {
                    return;
                }
                holder.vip.setVisibility(badge == 1 ? View.VISIBLE : View.GONE);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns an empty string for null or unrecognised types, so the caption fallback in
     * onBindViewHolder never receives null.
     */
    public final String getTypeLabel(String targetType) {
        if ("book".equals(targetType)) return "书籍";
        if ("drama".equals(targetType)) return "视频";
        if ("listen".equals(targetType)) return "听力";
        if ("listenmenu".equals(targetType)) return "听力栏目";
        if ("kouyu".equals(targetType)) return "口语";
        if ("acticle".equals(targetType)) return "短文";
        return "";
    }

    public static class VH extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView badge;
        public TextView vip;
        public TextView caption;
        /**
         * Starts empty rather than null, so the equals check in the badge callback is safe before
         * the first bind.
         */
        public String tag = "";

        public VH(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.member_cover);
            title = itemView.findViewById(R.id.member_title);
            badge = itemView.findViewById(R.id.member_badge);
            vip = itemView.findViewById(R.id.member_vip);
            caption = itemView.findViewById(R.id.member_caption);
        }
    }
}
