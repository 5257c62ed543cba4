/*
 * Forwards every key event on its view to WordQuizActivity.handleBackspaceKey and returns its
 * boolean. Android treats true as consumed and stops further handling of that key.
 */
package com.zenmeria.erguo;

import android.view.KeyEvent;
import android.view.View;

public final class WordQuizKeyListener implements View.OnKeyListener {
    public final WordQuizActivity activity;

    public WordQuizKeyListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return WordQuizActivity.handleBackspaceKey(activity, view, keyCode, event);
    }
}
