/*
 * Feeds a RecyclerView with FeedUnit entries, shown either as grid tiles or as rows depending on
 * the flag fixed at construction, plus an optional add tile placed after the last item. Binding
 * fills the title, subtitle and type label. It then either draws a generated letter cover for
 * local books, or loads the cover image with Glide and asks VipBadgeResolver whether to show a VIP
 * label. Each Holder remembers the key of the item it shows, so asynchronous badge answers that
 * arrive after the holder was recycled are discarded. Taps and long taps are reported through
 * Listener, and setItems and removeItem change the list and notify the view.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.Holder> {

    /**
     * Callbacks for taps; onItemLongClick receives the holder's adapter position at the moment of
     * the long click, not the position it had when it was bound.
     */
    public interface Listener {
        void onItemClick(FeedUnit item);
        void onItemLongClick(FeedUnit item, int position);
        /** Triggered when the trailing "+ Add" tile is tapped. */
        void onAddClick();
    }

    /**
     * Items of this target type get the badge view and a generated letter cover, and skip both
     * image loading and the VIP lookup.
     */
    public static final String LOCAL_BOOK_TYPE = "localbook";

    /**
     * VIEW_TYPE_ADD is used only for the position just after the last content item, and only while
     * showAddItem is set; the other two follow isGrid.
     */
    public static final int VIEW_TYPE_COUNT = 3;
    public static final int VIEW_TYPE_GRID = 0;
    public static final int VIEW_TYPE_ROW = 1;
    public static final int VIEW_TYPE_ADD = 2;

    public final Context context;
    public final boolean isGrid;
    public final Listener listener;

    /**
     * The adapter keeps its own list; setItems copies the entries in, so later changes to the
     * caller's list are not reflected here.
     */
    public final List<FeedUnit> items = new ArrayList<>();
    /**
     * setShowAddItem changes this value and notifies the view, so the item count and view types
     * stay consistent.
     */
    public boolean showAddItem = false;

    public FavAdapter(Context context, boolean isGrid, Listener listener) {
        this.context = context;
        this.isGrid = isGrid;
        this.listener = listener;
    }

    /** Shows or hides the trailing "+ Add" tile. */
    public void setShowAddItem(boolean show) {
        // Returning early on an unchanged value avoids a needless full rebind.
        if (showAddItem == show) return;
        showAddItem = show;
        notifyDataSetChanged();
    }

    /** True when the adapter has no content items. */
    public boolean isEmpty() {
        // Only content items are counted, so a visible add tile does not make the adapter
        // non-empty.
        return items.isEmpty();
    }

    public void setItems(List<FeedUnit> newItems) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, and that includes the add tile's position, which is
        // equal to items.size().
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            // This rebinds the rows that moved up. For example, removing position 2 of 5 leaves 4
            // items and refreshes positions 2 and 3.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the same add-tile test as bindItem; with 5 items and the tile shown, position
        // 5 is the tile.
        if (showAddItem && position == items.size()) return VIEW_TYPE_ADD;
        return isGrid ? VIEW_TYPE_GRID : VIEW_TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        // The add tile adds one to the count, so 5 items with the tile shown give a count of 6.
        return items.size() + (showAddItem ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    public Holder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than add or grid falls through to the row layout.
        int layout = viewType == VIEW_TYPE_ADD ? R.layout.item_fav_add
                : viewType == VIEW_TYPE_GRID ? R.layout.item_fav_grid
                : R.layout.item_fav_row;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    public void bindItem(@NonNull Holder holder, int position) {
        // The add tile gets only a click handler and the same 4:3 sizing as grid covers, and it
        // never reaches items.get.
        if (showAddItem && position == items.size()) {
            applyCoverRatio(holder.addBox);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onAddClick();
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }

        FeedUnit item = items.get(position);
        // A null title is shown as empty text.
        holder.title.setText(item.title != null ? item.title : "");
        // An empty subtitle falls back to the type label, which itself is empty for unknown types.
        String sub = TextUtils.isEmpty(item.subtitle) ? getTypeLabel(item.targetType) : item.subtitle;
        holder.subtitle.setText(sub);
        // Views whose id is absent from the inflated layout are null, so tag, badge and vipLabel
        // are each checked.
        if (holder.tag != null) {
            holder.tag.setText(getTypeLabel(item.targetType));
        }
        // Only grid covers are resized; row covers keep their layout height.
        if (isGrid) applyCoverRatio(holder.cover);

        boolean isLocal = LOCAL_BOOK_TYPE.equals(item.targetType);
        if (holder.badge != null) {
            holder.badge.setText("本地");
            holder.badge.setVisibility(isLocal ? View.VISIBLE : View.GONE);
        }
        // VIP label starts hidden on every rebind; bindVipBadge reveals it when applicable.
        if (holder.vipLabel != null) {
            holder.vipLabel.setVisibility(View.GONE);
        }
        // The key is reset for every item, local ones included, so a badge answer still pending
        // for this holder's previous item no longer matches and is dropped.
        holder.badgeKey = VipBadgeResolver.buildCacheKey(item);
        if (isLocal) {
            // Local books get a coloured block with the title's first character instead of a
            // loaded image.
            holder.cover.setImageDrawable(new TextCoverDrawable(item.title, pickCoverColor(item.title)));
        } else {
            loadCoverImage(holder, item);
            bindVipBadge(holder, item);
        }

        setItemClickListeners(holder, item);
    }

    /**
     * The listeners capture the bound item. The long-click position is read when the click
     * happens, so it stays correct after rows above it are removed.
     */
    public final void setItemClickListeners(@NonNull Holder holder, FeedUnit item) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener == null) return false;
            int pos = holder.getAdapterPosition();
            // NO_POSITION occurs while the holder is being removed or the data is changing;
            // returning false leaves the long click unhandled.
            if (pos == RecyclerView.NO_POSITION) return false;
            listener.onItemLongClick(item, pos);
            return true;
        });
    }

    /** Sets the view's height to 4/3 of its width once it has been laid out. */
    public static void applyCoverRatio(@Nullable View coverOrAdd) {
        if (coverOrAdd == null) return;
        // Posting defers the measurement until after layout, so getWidth returns the real width. A
        // width still at zero leaves the height untouched. For example, a width of 300 gives a
        // height of 400.
        coverOrAdd.post(() -> {
            int width = coverOrAdd.getWidth();
            if (width <= 0) return;
            ViewGroup.LayoutParams lp = coverOrAdd.getLayoutParams();
            int targetHeight = (int) (width * 4f / 3f);
            // Layout params are only reassigned when the height actually differs, which avoids
            // extra layout passes on rebinds.
            if (lp.height != targetHeight) {
                lp.height = targetHeight;
                coverOrAdd.setLayoutParams(lp);
            }
        });
    }

    public final void loadCoverImage(@NonNull Holder holder, FeedUnit item) {
        // imgUrl is preferred, and bannerImgUrl is used only when imgUrl is empty.
        String url = TextUtils.isEmpty(item.imgUrl) ? item.bannerImgUrl : item.imgUrl;
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any Glide request left over from the holder's previous item, so a
            // late image cannot land on this item.
            Glide.with(context).clear(holder.cover);
            holder.cover.setImageResource(R.drawable.bg_feed_cover);
            return;
        }
        // Any error raised while starting the load is swallowed, and the view keeps whatever it
        // showed before.
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.bg_feed_cover)
                    .error(R.drawable.bg_feed_cover)
                    .into(holder.cover);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the "VIP" label on an item when the resolver reports it as VIP.
     *
     * <p>Uses the dedicated VIP view if the layout has one, otherwise the badge view.
     */
    public final void bindVipBadge(@NonNull Holder holder, FeedUnit item) {
        final TextView target = holder.vipLabel != null ? holder.vipLabel : holder.badge;
        if (target == null) return;
        // The key is set again here, so stale answers are still filtered when this method is
        // called without bindItem.
        holder.badgeKey = VipBadgeResolver.buildCacheKey(item);
        target.setText(R.string.vip_badge_label);
        // The label starts hidden; only a cached value of 1 or an asynchronous answer of 1 reveals
        // it.
        target.setVisibility(View.GONE);
        if (!VipBadgeResolver.isBadgeable(item)) return;

        // A cached 1 shows the label at once and -1 starts the asynchronous lookup; any other
        // value leaves the label hidden.
        int cached = VipBadgeResolver.getCachedBadge(item);
        if (cached == 1) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        if (cached == -1) {
            // Ask the resolver asynchronously.
            final String requestKey = holder.badgeKey;
            VipBadgeResolver.resolveBadge(item, badge -> {
                // Recycled ViewHolder might be bound to a different item by now — drop stale results.
                if (!requestKey.equals(holder.badgeKey)) return;
                target.setVisibility(badge == 1 ? View.VISIBLE : View.GONE);
            });
        }
    }

    /** True for the "drama" and "book" target types. */
    public static boolean isDramaOrBook(String targetType) {
        return "drama".equals(targetType) || "book".equals(targetType);
    }

    /** Display label for a target type; empty for unknown types. */
    public static String getTypeLabel(String targetType) {
        // Matching is exact and case-sensitive; null and unknown types give the empty string.
        if (LOCAL_BOOK_TYPE.equals(targetType)) return "本地";
        if ("drama".equals(targetType)) return "视频";
        if ("book".equals(targetType)) return "书籍";
        if ("listenmenu".equals(targetType)) return "听力专辑";
        if ("listen".equals(targetType)) return "听力";
        if ("acticle".equals(targetType)) return "文章";
        if ("kouyu".equals(targetType)) return "口语";
        if ("menu".equals(targetType)) return "合集";
        return "";
    }

    /** Picks a deterministic cover colour from the title's hash. */
    public static int pickCoverColor(String title) {
        // A null or empty title always maps to the first colour.
        if (title == null || title.length() == 0) return COVER_COLORS[0];
        int h = 0;
        // This is the same 31-based rolling hash that String.hashCode uses. For "ab": 97, then
        // 97*31+98 = 3105, and 3105 % 8 = 1 selects the second colour.
        for (int i = 0; i < title.length(); i++) h = h * 31 + title.charAt(i);
        return COVER_COLORS[Math.abs(h) % COVER_COLORS.length];
    }

    /**
     * Eight fully opaque colours; the hash result is reduced modulo this length.
     */
    public static final int[] COVER_COLORS = {
            0xFF2F6F5E, 0xFF3E5C8A, 0xFF8A6A2F, 0xFF6B4E7A,
            0xFF8A4A45, 0xFF3F6E7A, 0xFF5A6B33, 0xFF7A4F63,
    };

    /**
     * Fields stay null when the inflated layout has no view with the matching id. This is why
     * binding checks badge, vipLabel and tag before using them.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public View addBox;
        public ImageView cover;
        public TextView badge;
        public TextView vipLabel;
        public TextView tag;
        public TextView title;
        public TextView subtitle;
        /** Key of the item the badge is currently bound to — stale async results are dropped. */
        public String badgeKey = "";

        public Holder(@NonNull View view) {
            super(view);
            addBox = view.findViewById(R.id.fav_add_box);
            badge = view.findViewById(R.id.fav_badge);
            vipLabel = view.findViewById(R.id.fav_vip);
            cover = view.findViewById(R.id.fav_cover);
            title = view.findViewById(R.id.fav_title);
            subtitle = view.findViewById(R.id.fav_sub);
            tag = view.findViewById(R.id.fav_tag);
        }
    }

    /** Minimal coloured block + first-letter glyph for local books. */
    public static class TextCoverDrawable extends Drawable {
        public final String initial;
        public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TextCoverDrawable(String title, int color) {
            // A null or empty title falls back to a fixed one-character string, so substring never
            // fails.
            String t = title != null && title.length() > 0 ? title : "书";
            this.initial = t.substring(0, 1);
            bgPaint.setColor(color);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawRect(bounds, bgPaint);
            // The glyph size is 42% of the shorter side, so a 200 by 300 cover gets 84-pixel text.
            textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.42f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The ascent is negative, so subtracting half of ascent plus descent centres the glyph
            // vertically on centerY.
            float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(initial, bounds.centerX(), baseline, textPaint);
        }

        @Override public void setAlpha(int alpha) {
            // Alpha is applied to both paints, so the block and the letter fade together.
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }
        @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {}
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }
}
