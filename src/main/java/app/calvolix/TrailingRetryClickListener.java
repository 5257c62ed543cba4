package app.calvolix;

import android.view.View;

import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;

/**
 * Unlike CalvoLixClickListener, clicks here go to K rather than J, with the clicked view.
 */
public final class TrailingRetryClickListener implements View.OnClickListener {
   public final DefaultTrailingLoadStateAdapter adapter;

   public TrailingRetryClickListener(DefaultTrailingLoadStateAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      DefaultTrailingLoadStateAdapter.K(adapter, view);
   }
}
