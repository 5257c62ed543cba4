/*
 * Receives the end of a SyllableMan import and passes its success flag to
 * WordStudyNewActivity.onSyllablesImported, along with the activity held since construction.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.util.SyllableMan;

public final class WordStudyImportListener implements SyllableMan.OnImportListener {
    public final WordStudyNewActivity activity;

    public WordStudyImportListener(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImportFinished(boolean success) {
        WordStudyNewActivity.onSyllablesImported(activity, success);
    }
}
