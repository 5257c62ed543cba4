/*
 * Completes the favourite toggle started by PlayerPageFragment.onFavorClicked. That method
 * disables the tapped view first and passes the state before the toggle as favored. Both outcomes
 * enable the view again. Failure also shows a toast, and success sets the icon for the new state.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.Toast;

/**
 * Result of a favorite toggle. On either outcome the tapped view is enabled again, provided the
 * fragment is still added.
 */
class PlayerFavoriteCallback implements StudyDramaSync.Callback {

    public final PlayerPageFragment fragment;
    public final View view;
    /**
     * State before the toggle: true when the drama was already in the study data and a delete was
     * sent, false when a start was sent.
     */
    public final boolean favored;

    public PlayerFavoriteCallback(final PlayerPageFragment fragment, final View view, final boolean favored) {
        this.fragment = fragment;
        this.view = view;
        this.favored = favored;
    }

    @Override
    public void onFailure(String s) {
        int gate = 14 % 2;
        if (gate != 0) {
            int scratch = (gate & 0x58 ^ 4) * 20;
        }
        int gate2 = 118 % 2;
        if (gate2 != 0) {
            int scratch = (105 - gate2 ^ 0x37 ^ 0x2b) & 0x35;
        }
        // requireContext throws on a detached fragment, so the result is dropped and the view
        // stays as it was.
        if (!this.fragment.isAdded()) {
            return;
        }
        // Enabling the view again allows a retry; the icon keeps showing the old state.
        this.view.setEnabled(true);
        Toast.makeText(this.fragment.requireContext(), "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        int gate = 58 % 2;
        if (gate != 0) {
            int scratch = 36 - (gate ^ 0x60);
        }
        int gate2 = 210 % 2;
        if (gate2 != 0) {
            int scratch = 26 - ((gate2 | 0x32) & 0x68);
        }
        if (!this.fragment.isAdded()) {
            return;
        }
        this.view.setEnabled(true);
        // The icon shown is the inverse of favored: true gives ic_favorite_off, false gives
        // ic_favorite_on.
        PlayerPageFragment.getFavoriteIcon(this.fragment).setImageResource(this.favored ? R.drawable.ic_favorite_off : R.drawable.ic_favorite_on);
    }
}
