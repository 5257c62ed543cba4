/*
 * Click listener bound to one sheet and one start/end pair; each click sends that fixed pair with
 * the clicked view to EpisodeBottomSheet.selectRange, so one instance serves exactly one range.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EpisodeSheetClickListener implements View.OnClickListener {
    public final EpisodeBottomSheet sheet;
    public final int start;
    public final int end;

    public EpisodeSheetClickListener(EpisodeBottomSheet episodeBottomSheet, int start, int end) {
        this.sheet = episodeBottomSheet;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onClick(View view) {
        EpisodeBottomSheet.selectRange(this.sheet, this.start, this.end, view);
    }
}
