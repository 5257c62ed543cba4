/*
 * Click handler that forwards each click and its view, with the fragment captured at construction,
 * to VocabularyFragment.showModifyPlanDialog.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VocabularyClickListener3 implements View.OnClickListener {
   public final VocabularyFragment fragment;

   public VocabularyClickListener3(VocabularyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      VocabularyFragment.showModifyPlanDialog(this.fragment, view);
   }
}
