/*
 * When the settings dialog is dismissed, passes the activity bound at construction and the
 * dismissed dialog to WordSpellingActivity.onSettingsDismissed.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class SpellingSettingsDismissListener implements DialogInterface.OnDismissListener {
    public final WordSpellingActivity activity;
    public SpellingSettingsDismissListener(WordSpellingActivity activity){this.activity=activity;}
    @Override
    public void onDismiss(DialogInterface d){
        WordSpellingActivity.onSettingsDismissed(activity, d);
    }
}
