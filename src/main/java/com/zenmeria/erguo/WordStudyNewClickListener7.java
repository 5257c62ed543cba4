/*
 * Forwards clicks to the onStudyFxClicked instance method of the WordStudyNewActivity given at
 * construction, passing the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener7 implements View.OnClickListener {
    public final WordStudyNewActivity activity;

    public WordStudyNewClickListener7(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onStudyFxClicked(view);
    }
}
