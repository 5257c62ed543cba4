/*
 * Runnable that, when executed, calls SettingsActivity.disableTeenModeSilently with the activity
 * captured at construction.
 */
package com.zenmeria.erguo;

public final class SettingsRunnable2 implements Runnable {
   public final SettingsActivity activity;

   public SettingsRunnable2(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      SettingsActivity.disableTeenModeSilently(this.activity);
   }
}
