/*
 * Long-click listener that binds one view holder to its BaseQuickAdapter, with both fixed at
 * construction. Each long press forwards them, with the pressed view, to BaseQuickAdapter.g.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder viewHolder;
    public final BaseQuickAdapter adapter;

    public ItemLongClickListener(RecyclerView.ViewHolder viewHolder, BaseQuickAdapter adapter) {
this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
		int first = 214 % 2;
		if (first != 0) {
		int firstMixed = (first | 0x12) * 57 + 31;
		}
		int second = 32 % 2;
		if (second != 0) {
		int secondMixed = (second ^ 0x14 | 0x5c) * 56;
		}
// The boolean from g is returned as is. A true result marks the long click as consumed, so no
// normal click follows it.
return BaseQuickAdapter.g(viewHolder, adapter, view);
    }
}
