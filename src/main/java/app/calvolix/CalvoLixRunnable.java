package app.calvolix;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * Runs TrailingLoadStateAdapter.p on the adapter captured at construction.
 */
public final class CalvoLixRunnable implements Runnable {
   public final TrailingLoadStateAdapter adapter;

   public CalvoLixRunnable(TrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      TrailingLoadStateAdapter.p(adapter);
   }
}
