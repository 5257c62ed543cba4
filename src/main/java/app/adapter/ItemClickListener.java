/*
 * Click listener that binds one view holder to its BaseQuickAdapter, with both references fixed at
 * construction. Each click hands the holder, the adapter and the clicked view to
 * BaseQuickAdapter.f.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder viewHolder;
    public final BaseQuickAdapter adapter;

    public ItemClickListener(RecyclerView.ViewHolder viewHolder, BaseQuickAdapter adapter) {
this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
		int first = 160 % 2;
		if (first != 0) {
		int firstMixed = (19 - (25 - first)) * 77 ^ 0x5b;
		}
		int second = 106 % 2;
		if (second != 0) {
		int secondMixed = (second | 0x3c) * 15;
		}
// The holder comes first, then the adapter, then the clicked view; nothing else happens on a
// click.
BaseQuickAdapter.f(viewHolder, adapter, view);
    }
}
