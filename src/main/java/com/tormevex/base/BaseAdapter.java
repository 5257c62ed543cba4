/*
 * Base RecyclerView adapter that holds the host activity and a list of items, leaving view
 * creation and binding to subclasses. Its item count follows the list. When attached, it adapts to
 * the layout manager: in a grid only VIEW_TYPE_ITEM cells take a single span, and in a staggered
 * grid the view at position 0 is stretched across all spans. The view-type constants let
 * subclasses mark headers, footers and state rows.
 */
package com.tormevex.base;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * 基础适配器
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public List<T> items;

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_LOADING = 4;
    /**
     * Shares value 4 with VIEW_TYPE_LOADING, so the two cannot be told apart by type.
     */
    public static final int VIEW_TYPE_EXTRA = VIEW_TYPE_LOADING;
    public static final int VIEW_TYPE_ERROR = 5;


    public BaseAdapter(FragmentActivity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) lm);
            // The lookup calls this adapter's getItemViewType, which subclasses override; without
            // an override every position returns 0, so every cell takes one span.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items take one span. Headers, footers and every other type take the span count
                    // returned by getSpanCount().
                    return getItemViewType(position) == VIEW_TYPE_ITEM ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only layout position 0 is made full span, so a header placed first covers the whole row.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }
}
