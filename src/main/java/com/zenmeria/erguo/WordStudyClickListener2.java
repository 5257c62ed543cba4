package com.zenmeria.erguo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeria.erguo.db.WordItem;

/**
 * flag, label, icon and item are all fixed when the listener is built. If the card's flag or word
 * must change, the card needs a new listener, or onOptionClick still gets the old values.
 */
public final /* synthetic */ class WordStudyClickListener2 implements View.OnClickListener {
    public final /* synthetic */ WordStudyActivity activity;
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ TextView label;
    public final /* synthetic */ ImageView icon;
    public final /* synthetic */ WordItem item;

    public /* synthetic */ WordStudyClickListener2(WordStudyActivity wordStudyActivity, boolean flag, TextView textView, ImageView imageView, WordItem wordItem) {
        this.activity = wordStudyActivity;
        this.flag = flag;
        this.label = textView;
        this.icon = imageView;
        this.item = wordItem;
    }

    @Override
    public final void onClick(View view) {
        WordStudyActivity.onOptionClick(this.activity, this.flag, this.label, this.icon, this.item, view);
    }
}
