package app.calvolix;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * Same shape as CalvoLixRunnable, but run calls q instead of p.
 */
public final class CalvoLixNotifyRunnable implements Runnable {
   public final TrailingLoadStateAdapter adapter;

   public CalvoLixNotifyRunnable(TrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      TrailingLoadStateAdapter.q(adapter);
   }
}
