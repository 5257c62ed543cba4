/*
 * PrivacyDialog callback that forwards the chosen agreement value, with the captured activity, to
 * LoginActivity.applyAgreementResult.
 */
package com.zenmeria.erguo;

public final class LoginPrivacyCallback implements PrivacyDialog.Callback {
   public final LoginActivity activity;

   public LoginPrivacyCallback(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAgreementChosen(boolean agreed) {
      LoginActivity.applyAgreementResult(this.activity, agreed);
   }
}
