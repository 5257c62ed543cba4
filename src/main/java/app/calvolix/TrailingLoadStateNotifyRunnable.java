/*
 * Packs an adapter into a Runnable so the static q call can be handed to a Handler or View post
 * and run on that adapter later.
 */
package app.calvolix;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * Same shape as TrailingLoadStateRunnable, but run calls q instead of p.
 */
public final class TrailingLoadStateNotifyRunnable implements Runnable {
   public final TrailingLoadStateAdapter adapter;

   public TrailingLoadStateNotifyRunnable(TrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      TrailingLoadStateAdapter.q(adapter);
   }
}
