/*
 * Click listener that passes its bottom-sheet behavior and the clicked view to
 * EpisodeBottomSheet.collapseSheet; the behavior is fixed when the listener is built and never
 * changes.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetToggleListener implements View.OnClickListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetToggleListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onClick(View view) {
        EpisodeBottomSheet.collapseSheet(this.behavior, view);
    }
}
