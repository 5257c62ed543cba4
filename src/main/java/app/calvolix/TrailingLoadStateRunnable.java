/*
 * Packs an adapter into a Runnable so the static p call can be queued, for example with
 * Handler.post or View.post, and run afterwards.
 */
package app.calvolix;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * Runs TrailingLoadStateAdapter.p on the adapter captured at construction.
 */
public final class TrailingLoadStateRunnable implements Runnable {
   public final TrailingLoadStateAdapter adapter;

   public TrailingLoadStateRunnable(TrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      TrailingLoadStateAdapter.p(adapter);
   }
}
