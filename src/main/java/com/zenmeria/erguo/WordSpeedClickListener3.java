package com.zenmeria.erguo;

import android.view.View;

/**
 * Sends clicks to WordSpeedActivity.onBackClick. The activity stays referenced while any view
 * holds this listener.
 */
public final /* synthetic */ class WordSpeedClickListener3 implements View.OnClickListener {
    public final /* synthetic */ WordSpeedActivity activity;

    public /* synthetic */ WordSpeedClickListener3(WordSpeedActivity wordSpeedActivity) {
        this.activity = wordSpeedActivity;
    }

    @Override
    public final void onClick(View view) {
        WordSpeedActivity.onBackClick(this.activity, view);
    }
}
