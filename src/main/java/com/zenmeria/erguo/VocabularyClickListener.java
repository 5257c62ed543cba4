/*
 * Click adapter that keeps one VocabularyFragment. Each click hands that fragment and the clicked
 * view to the static openStudyReport.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VocabularyClickListener implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularyClickListener(VocabularyFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        VocabularyFragment.openStudyReport(this.fragment, v);
    }
}
