/*
 * Lets any View start the adapter's load-more; the tapped view is never read, so one instance can
 * be set on several views at once.
 */
package app.calvolix;

import android.view.View;

import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;

/**
 * Forwards each click to the adapter's invokeLoadMore. The adapter is fixed at
 * construction.
 */
public final class TrailingLoadMoreClickListener implements View.OnClickListener {
   public final DefaultTrailingLoadStateAdapter adapter;

   public TrailingLoadMoreClickListener(DefaultTrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      adapter.invokeLoadMore();
   }
}
