/*
 * Shows EngVideoMenu entries with cover, name, optional author and optional level, or, in skeleton
 * mode, a fixed number of shimmering placeholder rows. The mode is fixed per adapter instance and
 * decides the item count and view type for every position, so showing real items after a skeleton
 * needs a new adapter. Tapping a real row walks the view's context chain to its Activity and opens
 * AlbumDetailActivity with the entry's digest.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.expose.EngVideoMenu;

import java.util.List;

/**
 * VIP 书籍列表适配器：封面、书名、作者、级别；骨架模式下显示闪烁骨架屏。
 */
public class VipBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SKELETON = 1;
    /**
     * Skeleton mode always shows this many rows, whatever items holds.
     */
    public static final int SKELETON_COUNT = 6;

    /**
     * Held as passed in and read on every bind, so changes to this list only show after the
     * adapter is notified.
     */
    public final List<EngVideoMenu> items;
    public final boolean showSkeleton;

    public VipBookAdapter(List<EngVideoMenu> items) {
        this(items, false);
    }

    public VipBookAdapter(List<EngVideoMenu> items, boolean showSkeleton) {
        this.items = items;
        this.showSkeleton = showSkeleton;
    }

    @Override
    public int getItemCount() {
        // Skeleton mode ignores items entirely, even when it is null; outside that mode a null
        // list shows zero rows.
        if (showSkeleton) return SKELETON_COUNT;
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, so one adapter never mixes skeleton and real rows.
        return showSkeleton ? TYPE_SKELETON : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SKELETON) {
            View v = inflater.inflate(R.layout.item_vip_skeleton, parent, false);
            return new SkeletonVH(v);
        }
        View v = inflater.inflate(R.layout.item_vip_book, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SkeletonVH) {
            // A fresh animation is loaded per bind so each row can get its own start offset.
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.vip_skeleton_shimmer);
            // Even positions start at once and odd ones 150 ms later; for example position 3 gives
            // 3 % 2 * 150 = 150.
            anim.setStartOffset(position % 2 * 150L); // 错开闪烁
            holder.itemView.startAnimation(anim);
            return;
        }

        VH vh = (VH) holder;
        // Only reached outside skeleton mode, and a null list gives a count of zero, so items is
        // non-null here.
        EngVideoMenu menu = items.get(position);
        vh.name.setText(safeText(menu.getName()));

        // Author 字段：有值才显示
        String author = menu.getAuthor();
        // Visibility is set in both branches because holders are reused, and a row must not
        // inherit the hidden state or text of the row bound before it.
        if (author != null && !author.isEmpty()) {
            vh.author.setVisibility(View.VISIBLE);
            vh.author.setText(author);
        } else {
            vh.author.setVisibility(View.GONE);
        }

        // Level 字段：有值才显示
        String level = menu.getLevel();
        if (level != null && !level.isEmpty()) {
            vh.level.setVisibility(View.VISIBLE);
            vh.level.setText(level);
        } else {
            vh.level.setVisibility(View.GONE);
        }

        ImageManager.loadCroppedRoundedImageWithOverride(vh.cover, menu.getImgUrl(), R.drawable.ebook_book_no_image3, 7);

        // A new listener per bind captures this row's menu, so a reused holder opens the entry
        // currently bound to it.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu == null) return;
                // The view's context may wrap the Activity, so the chain is walked instead of
                // casting the context directly.
                Activity activity = VipBookAdapter.findActivityOf(VipBookAdapter.this, v.getContext());
                if (activity == null) return;
                AlbumDetailActivity.start(activity, menu.getDigest());
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof SkeletonVH) {
            // Stops the shimmer so a recycled skeleton view does not keep animating.
            holder.itemView.clearAnimation();
        }
    }

    private String safeText(String s) {
        return s == null ? "" : s;
    }

    public static Activity findActivityOf(VipBookAdapter adapter, Context context) {
        return adapter.findActivity(context);
    }

    /** 沿 ContextWrapper 链向上查找所属 Activity，找不到返回 null */
    public final Activity findActivity(Context context) {
        Context current = context;
        // An Activity is itself a ContextWrapper, so it is caught inside the loop; the walk ends
        // at the first context that is not a wrapper, including null, and then returns null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView author;
        public TextView level;

        public VH(View v) {
            super(v);
            // Views are looked up once per holder and reused on every bind.
            cover = v.findViewById(R.id.vip_cover);
            name = v.findViewById(R.id.vip_name);
            author = v.findViewById(R.id.vip_author);
            level = v.findViewById(R.id.vip_level);
        }
    }

    public static class SkeletonVH extends RecyclerView.ViewHolder {
        public SkeletonVH(View v) {
            super(v);
        }
    }
}
