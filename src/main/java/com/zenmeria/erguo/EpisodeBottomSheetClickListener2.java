/*
 * Routes clicks on an episode bottom sheet's tabs to EpisodeBottomSheet.onTabClick, supplying the
 * sheet and the info scroll view, list, first tab, title and summary text views captured at
 * construction.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeBottomSheetClickListener2 implements View.OnClickListener {
    public final EpisodeBottomSheet sheet;
    public final ScrollView info;
    public final RecyclerView list;
    public final TextView summary;
    public final View tab1;
    public final TextView title;

    /**
     * Arguments arrive in the order sheet, info, list, tab1, title, summary, the same order in
     * which onTabClick receives them.
     */
    public EpisodeBottomSheetClickListener2(EpisodeBottomSheet episodeBottomSheet, ScrollView scrollView, RecyclerView recyclerView, View view, TextView textView, TextView textView2) {
        this.sheet = episodeBottomSheet;
        this.info = scrollView;
        this.list = recyclerView;
        this.tab1 = view;
        this.title = textView;
        this.summary = textView2;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended after the six captured values.
        EpisodeBottomSheet.onTabClick(this.sheet, this.info, this.list, this.tab1, this.title, this.summary, view);
    }
}
