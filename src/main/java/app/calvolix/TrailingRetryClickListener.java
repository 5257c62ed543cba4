/*
 * Turns a DefaultTrailingLoadStateAdapter into a View.OnClickListener; the adapter is fixed at
 * construction and each click on the attached view calls its invokeFailRetry.
 */
package app.calvolix;

import android.view.View;

import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;

/**
 * Unlike TrailingLoadMoreClickListener, clicks here retry a failed load (invokeFailRetry).
 */
public final class TrailingRetryClickListener implements View.OnClickListener {
   public final DefaultTrailingLoadStateAdapter adapter;

   public TrailingRetryClickListener(DefaultTrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view is ignored; only the stored adapter decides what happens.
      adapter.invokeFailRetry();
   }
}
