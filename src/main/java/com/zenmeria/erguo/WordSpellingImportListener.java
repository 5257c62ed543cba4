package com.zenmeria.erguo;

import com.zenmeria.erguo.util.SyllableMan;

public final class WordSpellingImportListener implements SyllableMan.OnImportListener {

    public final WordSpellingActivity activity;

    public WordSpellingImportListener(WordSpellingActivity wordSpellingActivity) {
        this.activity = wordSpellingActivity;
    }

    @Override // com.zenmeria.erguo.util.SyllableMan.OnImportListener
    public void onImportFinished(boolean success) {
        // Both checks below are always false.
        int i = 214 % 2;
        if (i != 0) {
            int j = (i ^ 57) + 104 + 7;
        }
        int k = 128 % 2;
        if (k != 0) {
            int n = 45 - k + 28;
        }
        // The import outcome goes straight through as the boolean argument of
        // WordSpellingActivity.onSyllablesImported. No other state is read here.
        WordSpellingActivity.onSyllablesImported(this.activity, success);
    }
}
