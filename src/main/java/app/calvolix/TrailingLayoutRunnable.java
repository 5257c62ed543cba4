/*
 * Wraps a layout manager, a trailing load-state adapter and a RecyclerView in a Runnable. The
 * static TrailingLoadStateAdapter.r call on them can then be deferred and run later by anything
 * that accepts a Runnable, using the values captured when this object was built.
 */
package app.calvolix;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class TrailingLayoutRunnable implements Runnable {
   /**
    * These three fields are final, set once in the constructor and read only by run.
    */
   public final RecyclerView.LayoutManager layoutManager;
   public final TrailingLoadStateAdapter adapter;
   public final RecyclerView recyclerView;

   public TrailingLayoutRunnable(RecyclerView.LayoutManager layoutManager, TrailingLoadStateAdapter adapter, RecyclerView recyclerView) {
      this.layoutManager = layoutManager;
      this.adapter = adapter;
      this.recyclerView = recyclerView;
   }

   @Override
   public final void run() {
      // The captured references are passed in the order the static method's signature expects.
      TrailingLoadStateAdapter.r(layoutManager, adapter, recyclerView);
   }
}
