/*
 * Bridges AsyncListDiffer list-change callbacks to one BaseDifferAdapter. The adapter is fixed at
 * construction. Each onCurrentListChanged call forwards that adapter, the previous list and the
 * current list to BaseDifferAdapter.C0.
 */
package app.adapter;

import androidx.recyclerview.widget.AsyncListDiffer;

import com.chad.library.adapter4.BaseDifferAdapter;

import java.util.List;

public final class DiffListenerAdapter implements AsyncListDiffer.ListListener {

    public final BaseDifferAdapter adapter;

    public DiffListenerAdapter(BaseDifferAdapter adapter) {
this.adapter = adapter;
    }

    @Override
    public final void onCurrentListChanged(final List list, final List list2) {
		int first = 150 % 2;
		if (first != 0) {
		int firstMixed = 91 - (first & 4);
		}
		int second = 188 % 2;
		if (second != 0) {
		int secondMixed = 13 - second & 0x5a;
		}
// C0 takes its arguments in the same order the listener receives them: adapter first, then
// previous list, then current list.
BaseDifferAdapter.C0(adapter, list, list2);
    }
}
