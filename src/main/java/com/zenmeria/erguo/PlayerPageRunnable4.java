/*
 * Runnable that, when executed, calls PlayerPageFragment.stopRecordingFromTask with the fragment
 * captured at construction.
 */
package com.zenmeria.erguo;

public final class PlayerPageRunnable4 implements Runnable {
   public final PlayerPageFragment fragment;

   public PlayerPageRunnable4(PlayerPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      PlayerPageFragment.stopRecordingFromTask(this.fragment);
   }
}
