/*
 * Wraps a LeadingLoadStateAdapter in a Runnable so that the static LeadingLoadStateAdapter.p call
 * on it can run later, with the adapter fixed at construction.
 */
package app.loadstate;

import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter;

public final class LeadingLoadStateRunnable implements Runnable {
   public final LeadingLoadStateAdapter adapter;

   public LeadingLoadStateRunnable(LeadingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      LeadingLoadStateAdapter.p(adapter);
   }
}
