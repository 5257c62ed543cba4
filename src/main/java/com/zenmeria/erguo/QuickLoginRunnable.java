/*
 * Runnable that, when executed, calls QuickLoginAuthCallback.openLoginActivity with the callback
 * captured at construction.
 */
package com.zenmeria.erguo;

public final class QuickLoginRunnable implements Runnable {
   public final QuickLoginAuthCallback callback;

   public QuickLoginRunnable(QuickLoginAuthCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      QuickLoginAuthCallback.openLoginActivity(this.callback);
   }
}
