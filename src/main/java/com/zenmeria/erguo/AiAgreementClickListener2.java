/*
 * Click handler bound to one AiAgreementDialog; each click passes that dialog and the clicked view
 * to AiAgreementDialog.handleDisagreeClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AiAgreementClickListener2 implements View.OnClickListener {
   public final AiAgreementDialog dialog;

   public AiAgreementClickListener2(AiAgreementDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AiAgreementDialog.handleDisagreeClick(this.dialog, view);
   }
}
