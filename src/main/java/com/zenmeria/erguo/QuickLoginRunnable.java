package com.zenmeria.erguo;

/**
 * Task that calls openLoginActivity on the captured callback when run.
 */
public final class QuickLoginRunnable implements Runnable {
   public final QuickLoginCallback callback;

   public QuickLoginRunnable(QuickLoginCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      QuickLoginCallback.openLoginActivity(this.callback);
   }
}
