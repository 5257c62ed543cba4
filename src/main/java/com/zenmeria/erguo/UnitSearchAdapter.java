/*
 * Shows search results as a RecyclerView list of feed units and forwards taps to listeners set by
 * the caller. Rows are filled from three pieces of adapter state: the units list, the set of
 * favorite digests and the current keyword. The keyword is highlighted case-insensitively in each
 * title. The VIP badge comes from a cache or an asynchronous lookup, and each holder remembers the
 * key it expects, so late results for a recycled row are dropped. Click handlers are installed on
 * every bind and report the position at click time.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UnitSearchAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Backing list for all rows. setUnits, appendUnits and clearUnits change it and notify the
     * list.
     */
    public final List<FeedUnit> units = new ArrayList<>();
    /**
     * Digests marked as favorite. A unit with a null digest is never shown as favorite.
     */
    public final Set<String> favoriteDigests = new HashSet<>();
    /**
     * Trimmed and non-null when set through setKeyword; an empty keyword disables highlighting.
     */
    public String keyword = "";

    public OnItemClickListener itemClickListener;
    public OnFavClickListener favClickListener;
    public OnMoreClickListener moreClickListener;

    public interface OnItemClickListener {
        void onItemClick(FeedUnit unit, int position);
    }

    public interface OnFavClickListener {
        void onFavClick(FeedUnit unit, int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick(String targetType);
    }

    public UnitSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public void setUnits(List<FeedUnit> list) {
        units.clear();
        if (list != null) units.addAll(list);
        notifyDataSetChanged();
    }

    public void appendUnits(List<FeedUnit> list) {
        if (list == null || list.isEmpty()) return;
        // The new rows start at the old size: 20 existing units plus 10 appended notify insertion
        // at 20 with count 10. Null or empty input is ignored without a notify.
        int start = units.size();
        units.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearUnits() {
        units.clear();
        notifyDataSetChanged();
    }

    public List<FeedUnit> getUnits() {
        // Returns the backing list itself, so changes made through it skip the notify calls.
        return units;
    }

    public void setFavoriteDigests(List<String> digests) {
        favoriteDigests.clear();
        if (digests != null) favoriteDigests.addAll(digests);
        // Favorite state affects every row, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        // Does not notify, so bound rows show the new highlight only after they are rebound.
        this.keyword = keyword == null ? "" : keyword.trim();
    }

    public void setItemClickListener(OnItemClickListener l) { this.itemClickListener = l; }
    public void setFavClickListener(OnFavClickListener l)   { this.favClickListener = l; }
    public void setMoreClickListener(OnMoreClickListener l) { this.moreClickListener = l; }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createItemHolder,
        // which returns VH.
        bindItem((VH) holder, position);
    }

    @NonNull
    public VH createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_unit_search_result, parent, false);
        return new VH(root);
    }

    public void bindItem(@NonNull VH holder, int position) {
        FeedUnit unit = units.get(position);
        if (unit == null) return;

        holder.typeView.setText(typeLabel(unit.targetType));
        bindVipBadge(holder, unit);
        // Empty optional fields use GONE, so the row collapses instead of keeping blank space.
        if (TextUtils.isEmpty(unit.level)) {
            holder.levelView.setVisibility(View.GONE);
        } else {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setText(unit.level);
        }

        CharSequence highlighted = highlightTitle(unit.title);
        holder.titleView.setText(highlighted);

        if (TextUtils.isEmpty(unit.subtitle)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(unit.subtitle);
        }

        if (TextUtils.isEmpty(unit.tags)) holder.tagsView.setText("");
        else {
            // Both ASCII and full-width commas become separators: "a,b，c" shows as "a · b · c".
            String tags = unit.tags.replace(",", " · ").replace("，", " · ");
            holder.tagsView.setText(tags);
        }

        try {
            // Falls back to bannerImgUrl when imgUrl is empty. Clearing the drawable and the
            // pending load keeps a recycled cover from showing the previous image.
            String imgUrl = TextUtils.isEmpty(unit.imgUrl) ? unit.bannerImgUrl : unit.imgUrl;
            if (TextUtils.isEmpty(imgUrl)) {
                Glide.with(context).clear(holder.coverView);
                holder.coverView.setImageDrawable(null);
            } else {
                Glide.with(context).load(imgUrl).into(holder.coverView);
            }
        } catch (Throwable ignored) {
            holder.coverView.setImageDrawable(null);
        }

        boolean fav = unit.digest != null && favoriteDigests.contains(unit.digest);
        holder.favView.setImageResource(fav ? R.drawable.ic_feed_fav_on : R.drawable.ic_feed_fav_off);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unit is captured at bind time, but the position is read at click time and can be
                // RecyclerView.NO_POSITION if the row is being removed.
                if (itemClickListener != null) itemClickListener.onItemClick(unit, holder.getAdapterPosition());
            }
        });
        holder.favView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favClickListener != null) favClickListener.onFavClick(unit, holder.getAdapterPosition());
            }
        });
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the type, not the unit or its position.
                if (moreClickListener != null) moreClickListener.onMoreClick(unit.targetType);
            }
        });
    }

    private CharSequence highlightTitle(String title) {
        String t = title == null ? "" : title;
        if (keyword.length() == 0 || t.length() == 0) return t;
        String k = keyword;
        // Both sides are lowercased with Locale.ROOT and only the first match is colored. For
        // example, title "Hello World" with keyword "wor" gives idx 6 and a span from 6 to 9
        // covering "Wor".
        int idx = t.toLowerCase(Locale.ROOT).indexOf(k.toLowerCase(Locale.ROOT));
        if (idx < 0) return t;
        SpannableString ss = new SpannableString(t);
        ss.setSpan(new ForegroundColorSpan(0xFF1D9E75), idx, idx + k.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static String typeLabel(String type) {
        if ("drama".equals(type))  return "视频";
        if ("book".equals(type))   return "书籍";
        if ("acticle".equals(type)) return "文章";
        if ("listen".equals(type)) return "听力";
        if ("listenmenu".equals(type)) return "听力专辑";
        if ("kouyu".equals(type))  return "口语";
        if ("menu".equals(type))   return "合集";
        // Unknown non-empty types are shown as their raw string; null or empty gives the generic
        // label.
        return TextUtils.isEmpty(type) ? "内容" : type;
    }

    public final void bindVipBadge(VH holder, FeedUnit unit) {
        final String key = VipBadgeResolver.buildCacheKey(unit);
        // The key is stored and the badge hidden before any early return. A recycled holder
        // therefore never keeps the previous unit's badge, and any older pending callback fails
        // its key check.
        holder.vipKey = key;
        holder.vipBadge.setVisibility(View.GONE);
        if (!VipBadgeResolver.isBadgeable(unit)) return;

        int cached = VipBadgeResolver.getCachedBadge(unit);
        if (cached == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
            return;
        }
        // -1 means no cached answer yet and triggers a lookup; any other value besides 1 leaves
        // the badge hidden.
        if (cached != -1) return;

        VipBadgeResolver.resolveBadge(unit, new VipBadgeResolver.Callback() {
            @Override
            public void onResolved(int state) {
                // 视图已被复用到其它内容时丢弃结果
                if (!key.equals(holder.vipKey)) return;
                holder.vipBadge.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView typeView;
        public final TextView levelView;
        public final TextView vipBadge;
        public final TextView titleView;
        public final TextView descView;
        public final TextView tagsView;
        public final ImageView favView;
        public final TextView moreView;
        /**
         * Key of the unit whose badge result this holder accepts; bindVipBadge rewrites it on each
         * bind.
         */
        public String vipKey = "";

        public VH(View root) {
            super(root);
            coverView = (ImageView) root.findViewById(R.id.sr_cover);
            favView   = (ImageView) root.findViewById(R.id.sr_fav);
            typeView  = (TextView) root.findViewById(R.id.sr_type);
            levelView = (TextView) root.findViewById(R.id.sr_level);
            vipBadge  = (TextView) root.findViewById(R.id.sr_vip);
            titleView = (TextView) root.findViewById(R.id.sr_title);
            descView  = (TextView) root.findViewById(R.id.sr_desc);
            tagsView  = (TextView) root.findViewById(R.id.sr_tags);
            moreView  = (TextView) root.findViewById(R.id.sr_more);
        }
    }
}
