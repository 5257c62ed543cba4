/*
 * AgreeFirstDialog callback that passes the activity, the agreed flag fixed at construction and
 * the dialog's result to LoginActivity.onAgreementDecided.
 */
package com.zenmeria.erguo;

public final class LoginAgreeCallback implements AgreeFirstDialog.Callback {
   public final LoginActivity activity;
   /**
    * Captured when the callback is built, so it holds that earlier value, not one read when the
    * result arrives.
    */
   public final boolean agreed;

   public LoginAgreeCallback(LoginActivity activity, boolean agreed) {
      this.activity = activity;
      this.agreed = agreed;
   }

   @Override
   public final void onResult(boolean result) {
      LoginActivity.onAgreementDecided(this.activity, this.agreed, result);
   }
}
