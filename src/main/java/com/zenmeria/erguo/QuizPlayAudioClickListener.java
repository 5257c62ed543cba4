/*
 * Routes a click to WordQuizActivity.onPlayAudioClicked with the activity fixed at construction
 * and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class QuizPlayAudioClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;
    public QuizPlayAudioClickListener(WordQuizActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        WordQuizActivity.onPlayAudioClicked(activity, v);
    }
}
