/*
 * Dialog cancel handler that hands the captured activity, preferences and flag array, plus the
 * cancelled dialog, to PlayerActivity.onRemindCancelled.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PlayerCancelListener implements DialogInterface.OnCancelListener {
   public final PlayerActivity activity;
   public final SharedPreferences prefs;
   /**
    * The constructor stores the array reference itself, so writes to its elements by either the
    * creator or the handler are seen by both.
    */
   public final boolean[] flags;

   public PlayerCancelListener(PlayerActivity activity, SharedPreferences prefs, boolean[] flags) {
      this.activity = activity;
      this.prefs = prefs;
      this.flags = flags;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      PlayerActivity.onRemindCancelled(this.activity, this.prefs, this.flags, dialog);
   }
}
