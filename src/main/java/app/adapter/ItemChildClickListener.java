/*
 * Click listener that ties one view holder to its BaseQuickAdapter, with both fixed at
 * construction. Each click passes the holder, the adapter and the clicked view to
 * BaseQuickAdapter.i.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemChildClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder viewHolder;
    public final BaseQuickAdapter adapter;

    public ItemChildClickListener(RecyclerView.ViewHolder viewHolder, BaseQuickAdapter adapter) {
this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
		int first = 34 % 2;
		if (first != 0) {
		int firstMixed = 79 - ((first & 0x2b) + 48);
		}
		int second = 6 % 2;
		if (second != 0) {
		int secondMixed = 81 - second * 36;
		}
// The stored holder is passed as it is at click time, and the clicked view is what lets i tell
// which child fired.
BaseQuickAdapter.i(viewHolder, adapter, view);
    }
}
