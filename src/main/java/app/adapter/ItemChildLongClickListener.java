/*
 * Long-click listener that pairs one view holder with its BaseQuickAdapter, with both fixed at
 * construction. Each long press forwards the holder, the adapter and the pressed view to
 * BaseQuickAdapter.h.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemChildLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder viewHolder;
    public final BaseQuickAdapter adapter;

    public ItemChildLongClickListener(RecyclerView.ViewHolder viewHolder, BaseQuickAdapter adapter) {
this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
		int first = 220 % 2;
		if (first != 0) {
		first += 87; int firstMixed = first + 90;
		}
		int second = 216 % 2;
		if (second != 0) {
		second += 20; int secondMixed = 83 - ((second ^ 0x25) & 4);
		}
// The result of h is returned unchanged. Android treats true as a consumed long click, so h
// decides whether a normal click can follow.
return BaseQuickAdapter.h(viewHolder, adapter, view);
    }
}
