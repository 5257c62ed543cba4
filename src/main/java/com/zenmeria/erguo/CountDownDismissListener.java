/*
 * When the dialog is dismissed, hands the timer given at construction and the dismissed dialog to
 * SettingsActivity.cancelCountDown; no other state is kept.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;
import android.os.CountDownTimer;

public final class CountDownDismissListener implements DialogInterface.OnDismissListener {
    public final CountDownTimer timer;
    public CountDownDismissListener(CountDownTimer timer){this.timer=timer;}
    @Override
    public void onDismiss(DialogInterface d){
        SettingsActivity.cancelCountDown(timer, d);
    }
}
