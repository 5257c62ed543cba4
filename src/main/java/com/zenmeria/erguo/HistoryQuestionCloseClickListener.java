/*
 * Routes a click to HistoryQuestionActivity.closeActivity, passing the activity fixed at
 * construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class HistoryQuestionCloseClickListener implements View.OnClickListener {
    public final HistoryQuestionActivity activity;
    public HistoryQuestionCloseClickListener(HistoryQuestionActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        HistoryQuestionActivity.closeActivity(activity, v);
    }
}
