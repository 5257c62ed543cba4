/*
 * Renders a home feed list in a RecyclerView. setUnits, appendUnits, addDivider and insertUnit
 * change the units list and send the matching change notices. getItemViewType maps each unit's
 * targetType, or the divider digest, to a layout that onCreateViewHolder inflates.
 * onBindViewHolder fills one shared holder type whose views may be null for a given layout, so
 * every helper checks for null and hides empty text. Favourite icons come from favoriteDigests,
 * title highlighting from highlightKeyword, clicks go to three optional listeners, and VIP badges
 * resolve asynchronously with a per-holder key that drops stale results.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页内容流列表的 Adapter，按 targetType 渲染不同样式的卡片。
 *
 * <p>本 Adapter 只负责渲染；数据通过 {@link #setUnits} 设置。</p>
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Hero 主卡 */
    public static final int TYPE_HERO = 0;
    /** 视频卡 */
    public static final int TYPE_VIDEO = 1;
    /** 书籍卡 */
    public static final int TYPE_BOOK = 2;
    /** 口语卡 */
    public static final int TYPE_CHAT = 3;
    /** 合集卡（带横滑成员） */
    public static final int TYPE_MENU = 4;
    /** 兜底文本卡 */
    public static final int TYPE_TEXT = 5;
    /**
     * Marker digest set on the heading units created by addDivider; getItemViewType and hasDivider
     * recognise headings only by this value.
     */
    public static final String DIVIDER_DIGEST = "__divider__";
    /** 分组标题 */
    public static final int TYPE_DIVIDER = 6;

    /**
     * Receives card taps and collection member taps; position is read at tap time and is -1 for a
     * member, or RecyclerView.NO_POSITION (also -1) while a row is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(FeedUnit unit, int position);
    }

    public interface OnFavClickListener {
        void onFavClick(FeedUnit unit, int position);
    }

    /**
     * Receives only the tapped card's targetType, which may be null.
     */
    public interface OnMoreClickListener {
        void onMoreClick(String targetType);
    }

    public final Context context;
    public final List<FeedUnit> units = new ArrayList<>();
    /** 用 digest 标记已收藏的内容 */
    public final Set<String> favoriteDigests = new HashSet<>();
    public OnItemClickListener itemClickListener;
    public OnFavClickListener favClickListener;
    public OnMoreClickListener moreClickListener;
    public boolean expanded = true;
    /**
     * Never null: setHighlightKeyword turns null into the empty string, and an empty keyword turns
     * highlighting off.
     */
    public String highlightKeyword = "";

    public HomeFeedAdapter(Context context) {
        this.context = context;
    }

    public void setUnits(List<FeedUnit> units) {
        this.units.clear();
        // Replaces the whole list with a filtered copy and redraws every row; a null argument
        // leaves the feed empty.
        this.units.addAll(filterVisible(units));
        notifyDataSetChanged();
    }

    /** 设置已收藏的 digest 列表 */
    public void setFavorites(List<String> favorites) {
        favoriteDigests.clear();
        // Null clears all favourites, and duplicate digests collapse in the set; every row is
        // rebound so the fav icons switch.
        if (favorites != null) favoriteDigests.addAll(favorites);
        notifyDataSetChanged();
    }

    @Deprecated
    public void setExpanded(boolean expanded) {
        // Returns early when the value is unchanged, which skips a full rebind.
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setHighlightKeyword(String keyword) {
        // Stores the trimmed keyword only; rows already bound keep their previous highlighting
        // until they are bound again, for example after setUnits.
        this.highlightKeyword = keyword == null ? "" : keyword.trim();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnFavClickListener(OnFavClickListener l) {
        this.favClickListener = l;
    }

    public void setOnMoreClickListener(OnMoreClickListener l) {
        this.moreClickListener = l;
    }

    /** 过滤掉空项以及没有成员的合集 */
    public final List<FeedUnit> filterVisible(List<FeedUnit> source) {
        // Builds a new list, so the caller's list is left as it is; null entries and menu units
        // whose hasMembers is false are dropped and the rest keep their order, so [A, null,
        // emptyMenu, B] yields [A, B].
        List<FeedUnit> out = new ArrayList<>();
        if (source == null) return out;
        for (FeedUnit u : source) {
            if (u == null) continue;
            if (u.isMenu() && !u.hasMembers()) continue;
            out.add(u);
        }
        return out;
    }

    /** 追加到末尾 */
    public void appendUnits(List<FeedUnit> more) {
        List<FeedUnit> filtered = filterVisible(more);
        // Skipping the notice for an empty batch avoids announcing a zero-length insert.
        if (filtered.isEmpty()) return;
        // The old size is the first new position: with 10 units and 3 appended, rows 10 to 12 are
        // announced.
        int start = units.size();
        units.addAll(filtered);
        notifyItemRangeInserted(start, filtered.size());
    }

    /** 添加分组标题 */
    public void addDivider(String title) {
        // A heading carries only the divider digest and a title; nothing here checks for an
        // existing heading, and hasDivider lets a caller test before adding another.
        FeedUnit d = new FeedUnit();
        d.digest = DIVIDER_DIGEST;
        d.title = title;
        units.add(d);
        notifyItemInserted(units.size() - 1);
    }

    public boolean hasDivider() {
        for (FeedUnit u : units) {
            if (DIVIDER_DIGEST.equals(u.digest)) return true;
        }
        return false;
    }

    /** 在指定位置插入一条卡片 */
    public void insertUnit(int position, FeedUnit unit) {
        if (unit == null) return;
        // Out-of-range positions are clamped instead of rejected: -3 becomes 0, and 99 on a 5-item
        // list becomes 5, which appends.
        if (position < 0) position = 0;
        if (position > units.size()) position = units.size();
        units.add(position, unit);
        notifyItemInserted(position);
    }

    /**
     * Returns the live backing list, so anyone editing it must also send the adapter change
     * notices.
     */
    public List<FeedUnit> getUnits() {
        return units;
    }

    public FeedUnit getUnit(int position) {
        // Returns null instead of throwing, for example for a -1 position passed to a listener.
        if (position < 0 || position >= units.size()) return null;
        return units.get(position);
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element falls back to the text card; setUnits, appendUnits and insertUnit keep
        // nulls out, but the list from getUnits can be edited directly.
        FeedUnit u = units.get(position);
        if (u == null) return TYPE_TEXT;
        // The divider test runs before the type switch, so a heading is never classified by its
        // targetType.
        if (DIVIDER_DIGEST.equals(u.digest)) return TYPE_DIVIDER;
        // Null becomes empty so the string switch does not throw; unknown types, including listen,
        // listenmenu and acticle that typeLabel still labels, get the text card.
        String type = u.targetType == null ? "" : u.targetType;
        switch (type) {
            case "drama":
                return TYPE_VIDEO;
            case "book":
                return TYPE_BOOK;
            case "kouyu":
                return TYPE_CHAT;
            case "menu":
                return TYPE_MENU;
            default:
                return TYPE_TEXT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout, but all share VH.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HERO:
                return new VH(inflater.inflate(R.layout.item_feed_hero, parent, false));
            case TYPE_VIDEO:
                return new VH(inflater.inflate(R.layout.item_feed_video, parent, false));
            case TYPE_BOOK:
                return new VH(inflater.inflate(R.layout.item_feed_book, parent, false));
            case TYPE_CHAT:
                return new VH(inflater.inflate(R.layout.item_feed_chat, parent, false));
            case TYPE_MENU:
                return new VH(inflater.inflate(R.layout.item_feed_menu, parent, false));
            case TYPE_DIVIDER:
                return new VH(inflater.inflate(R.layout.item_feed_divider, parent, false));
            case TYPE_TEXT:
            default:
                return new VH(inflater.inflate(R.layout.item_feed_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final FeedUnit unit = units.get(position);
        if (unit == null) return;

        VH vh = (VH) holder;
        int viewType = getItemViewType(position);

        // Headings only show the highlighted title; their other views, buttons and click handler
        // are not set.
        if (viewType == TYPE_DIVIDER) {
            setTextOrHide(vh.titleView, highlightTitle(unit.title));
            return;
        }

        setTextOrHide(vh.titleView, highlightTitle(unit.title));
        setTextOrHide(vh.subtitleView, buildSubtitle(unit));
        setTextOrHide(vh.badgeView, typeLabel(unit.targetType));

        // A non-empty CEFR value wins over level; if both are empty or null the view is hidden.
        String levelText = (unit.cefr != null && unit.cefr.length() > 0) ? unit.cefr : unit.level;
        setTextOrHide(vh.levelView, levelText);

        // A non-empty recommendation reason is preferred over the unit's first tag.
        String tagText = (unit.recReason != null && unit.recReason.length() > 0)
                ? unit.recReason : unit.getFirstTag();
        setTextOrHide(vh.tagView, tagText);

        bindVipBadge(vh, unit);

        // 合集卡不加载封面；Hero 与视频卡取封面图，其余取 imgUrl
        if (viewType != TYPE_MENU) {
            String imgUrl = viewType == TYPE_HERO || viewType == TYPE_VIDEO ? unit.getCoverImgUrl()
                    : unit.imgUrl;
            loadCover(vh.coverView, imgUrl);
        }

        // 底部栏根据 viewType 显示不同内容
        if (viewType == TYPE_MENU) {
            // 合集：显示简介、条数以及横滑成员列表
            setTextOrHide(vh.subtitleView, unit.subtitle);
            // Collection cards replace the subtitle built above with the raw subtitle and show the
            // id count, so 12 shows as "12 项"; that text is never empty, so the count view always
            // shows when present.
            setTextOrHide(vh.countView, unit.getIdCount() + " 项");
            bindMembers(vh, unit);
        }

        // 收藏按钮（所有类型统一）
        if (vh.favView != null) {
            vh.favView.setVisibility(View.VISIBLE);
            // The icon reflects favoriteDigests at bind time; a toggle only shows once
            // setFavorites rebinds the rows.
            vh.favView.setImageResource(favoriteDigests.contains(unit.digest)
                    ? R.drawable.ic_feed_fav_on : R.drawable.ic_feed_fav_off);
            vh.favView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time, not at bind time, gives the current row
                    // even after rows were inserted above it.
                    if (favClickListener != null) favClickListener.onFavClick(unit, holder.getAdapterPosition());
                }
            });
        }

        // 更多按钮（全部类型）
        if (vh.moreView != null) {
            vh.moreView.setVisibility(View.VISIBLE);
            vh.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) moreClickListener.onMoreClick(unit.targetType);
                }
            });
        }

        // The listener is recreated on every bind so it refers to the unit this holder shows now.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(unit, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * For drama with episodes above zero, 24 episodes and subtitle "S1" give "共 24 集 · S1". A book
     * with a non-empty author returns the author; one without falls through. Otherwise the
     * subtitle is used unless it equals the title, and a null result becomes empty, which hides
     * the view.
     */
    public static String buildSubtitle(FeedUnit u) {
        if (u == null) return "";
        if ("drama".equals(u.targetType) && u.episodes > 0) {
            return "共 " + u.episodes + " 集"
                    + ((u.subtitle != null && u.subtitle.length() > 0) ? " · " + u.subtitle : "");
        }
        if ("book".equals(u.targetType)) {
            if (u.author != null && u.author.length() > 0) return u.author;
        }
        if (u.subtitle != null && !u.subtitle.equals(u.title)) {
            return u.subtitle;
        }
        return "";
    }

    /**
     * Null or unmatched types return an empty label, which setTextOrHide turns into a hidden
     * badge.
     */
    public static String typeLabel(String targetType) {
        if ("drama".equals(targetType)) return "\uD83C\uDFAC 视频";
        if ("book".equals(targetType)) return "\uD83D\uDCDA 书籍";
        if ("listenmenu".equals(targetType)) return "\uD83C\uDFA7 听力栏目";
        if ("listen".equals(targetType)) return "\uD83C\uDFA7 听力";
        if ("kouyu".equals(targetType)) return "\uD83D\uDCAC 口语";
        if ("acticle".equals(targetType)) return "\uD83D\uDCDD 短文";
        if ("menu".equals(targetType)) return "⭐ 合集";
        return "";
    }

    /**
     * Null and empty text both hide the view with GONE so it takes no space; visibility is set on
     * every call because a recycled view may have been hidden for an earlier card.
     */
    public final void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public final void loadCover(ImageView view, String url) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            // Clear the image, and the load still pending for the previous card, so a recycled view
            // does not keep the previous card's cover.
            Glide.with(context).clear(view);
            view.setImageDrawable(null);
            return;
        }
        try {
            // Glide replaces any request already attached to this view; exceptions thrown by the
            // load call are swallowed.
            Glide.with(context).load(url).into(view);
        } catch (Exception ignore) {
        }
    }

    /**
     * One holder serves every layout; each field is null when the inflated layout has no view with
     * that id.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView badgeView;
        public TextView levelView;
        public TextView vipView;
        public TextView tagView;
        public TextView countView;
        public ImageView coverView;
        public RecyclerView membersView;
        public ImageView favView;
        public TextView moreView;

        public VH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.feed_title);
            subtitleView = itemView.findViewById(R.id.feed_subtitle);
            badgeView = itemView.findViewById(R.id.feed_badge);
            levelView = itemView.findViewById(R.id.feed_level);
            vipView = itemView.findViewById(R.id.feed_vip);
            tagView = itemView.findViewById(R.id.feed_tag);
            countView = itemView.findViewById(R.id.feed_count);
            coverView = itemView.findViewById(R.id.feed_cover);
            membersView = itemView.findViewById(R.id.feed_members);
            favView = itemView.findViewById(R.id.feed_fav);
            moreView = itemView.findViewById(R.id.feed_more);
        }

        /** 当前绑定的 VIP 角标缓存键，用于丢弃过期的异步结果 */
        public String vipTag = "";
    }

    /**
     * The cache key is stored on the holder before any early return, so a callback still pending
     * for this holder's previous card sees a different key and is dropped. The badge starts
     * hidden; a cached 1 shows it at once, -1 starts an async resolve, and any other value leaves
     * it hidden.
     */
    public final void bindVipBadge(final VH vh, final FeedUnit unit) {
        if (vh.vipView == null) return;

        String tag = VipBadgeResolver.buildCacheKey(unit);
        vh.vipTag = tag;

        vh.vipView.setVisibility(View.GONE);

        if (!VipBadgeResolver.isBadgeable(unit)) return;

        int cached = VipBadgeResolver.getCachedBadge(unit);
        if (cached == 1) {
            vh.vipView.setVisibility(View.VISIBLE);
            return;
        }
        if (cached == -1) {
            // 未知，再异步解析
            VipBadgeResolver.resolveBadge(unit, new VipBadgeResolver.Callback() {
                @Override
                public void onResolved(int vipType) {
                    // Ignores the result when the holder has since been rebound to a card with
                    // another key.
                    if (!tag.equals(vh.vipTag)) return;
                    vh.vipView.setVisibility(vipType == 1 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * The nested list keeps its adapter and horizontal layout manager across rebinds, so only a
     * holder's first bind creates them; later binds just swap the items and the member listener.
     */
    public final void bindMembers(final VH vh, final FeedUnit unit) {
        if (vh.membersView == null) return;
        if (!unit.hasMembers()) {
            vh.membersView.setVisibility(View.GONE);
            return;
        }
        vh.membersView.setVisibility(View.VISIBLE);

        FeedMemberAdapter adapter = (FeedMemberAdapter) vh.membersView.getAdapter();
        if (adapter == null) {
            vh.membersView.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            adapter = new FeedMemberAdapter(context);
            vh.membersView.setAdapter(adapter);
        }
        adapter.setItems(unit.members);
        adapter.setOnMemberClickListener(new FeedMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(FeedUnit member) {
                if (itemClickListener != null) {
                    // Member taps reuse the item listener with position -1, since a member has no
                    // row in this adapter.
                    itemClickListener.onItemClick(member, -1);
                }
            }
        });
    }

    /**
     * Matches without regard to case by lowercasing both strings, and marks each non-overlapping
     * match green and bold. With title "Apple app" and keyword "app", spans cover 0–3 and 6–9;
     * start then jumps past each match, so "aaa" with "aa" marks only 0–2.
     */
    public final CharSequence highlightTitle(String title) {
        if (title == null) return "";
        if (highlightKeyword == null || highlightKeyword.length() == 0) return title;

        String raw = title.toLowerCase();
        String key = highlightKeyword.toLowerCase();
        SpannableString spannable = new SpannableString(title);
        boolean changed = false;
        int start = 0;
        while (start < raw.length()) {
            int idx = raw.indexOf(key, start);
            if (idx < 0) break;
            changed = true;
            spannable.setSpan(
                    new ForegroundColorSpan(0xFF1D9E75),
                    idx,
                    idx + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                    new StyleSpan(android.graphics.Typeface.BOLD),
                    idx,
                    idx + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            start = idx + key.length();
        }
        // Returns the plain String when nothing matched, so no span object is kept.
        return changed ? spannable : title;
    }
}
