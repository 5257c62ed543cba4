package com.zenmeria.erguo;

/**
 * Task that shows watched progress for the source and index captured at construction.
 */
public final class PlayerRunnable implements Runnable {
   public final PlayerActivity activity;
   public final String source;
   public final int index;

   public PlayerRunnable(PlayerActivity activity, String source, int index) {
      this.activity = activity;
      this.source = source;
      this.index = index;
   }

   @Override
   public final void run() {
      PlayerActivity.showWatchedProgress(this.activity, this.source, this.index);
   }
}
