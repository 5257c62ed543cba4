/*
 * Runnable that calls HistoryVideoActivity.clearHistoryInBackground with the captured activity, on
 * whatever thread executes it.
 */
package com.zenmeria.erguo;

public final class HistoryVideoRunnable3 implements Runnable {
   public final HistoryVideoActivity activity;

   public HistoryVideoRunnable3(HistoryVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      HistoryVideoActivity.clearHistoryInBackground(this.activity);
   }
}
