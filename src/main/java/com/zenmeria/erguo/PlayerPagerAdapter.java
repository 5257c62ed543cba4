/*
 * Supplies one PlayerPageFragment per entry of the menu's data list to a ViewPager2 and keeps a
 * position-keyed map of those pages so other code can look one up or pause playback. The map is
 * filled from two sources: the constructor picks up pages the activity's fragment manager already
 * holds after a recreation, and createFragment adds each newly built page. setCurrentPosition then
 * walks that same map to pause every remembered page except the one given.
 */
package com.zenmeria.erguo;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenmeria.erguo.expose.EngVideoMenu;

/**
 * Pager adapter that also remembers every fragment it creates or finds restored, keyed by
 * position, so callers can reach pages by index.
 */
public class PlayerPagerAdapter extends FragmentStateAdapter {

    /**
     * Filled only by the constructor and createFragment. Nothing here removes entries, and a later
     * page for the same position replaces the earlier one.
     */
    public final SparseArray<PlayerPageFragment> fragments = new SparseArray<>();
    public final EngVideoMenu menu;

    public PlayerPagerAdapter(@NonNull FragmentActivity activity, EngVideoMenu menu) {
        super(activity);
        this.menu = menu;
        // After a recreation the pager reuses the pages the activity restored, without
        // createFragment; they are remembered here by their own position.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerPageFragment) {
                // Keyed by the fragment's own position field, so a restored page lands under the
                // same key that createFragment would have used for it.
                fragments.put(((PlayerPageFragment) f).position, (PlayerPageFragment) f);
            }
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int gate = 158 % 2;
        if (gate != 0) {
            int scratch = 118 - (gate & 0x50);
        }
        int gate2 = 158 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 & 0x3b ^ 3) + 20;
        }
        // The put replaces any entry already held for this position, so the map points at the
        // newest page built for it.
        PlayerPageFragment fragment = PlayerPageFragment.newInstance(position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Nullable
    public PlayerPageFragment getFragment(int position) {
        int gate = 176 % 2;
        if (gate != 0) {
            int scratch = 87 - (27 - (gate ^ 9)) * 50;
        }
        int gate2 = 158 % 2;
        if (gate2 != 0) {
            int scratch = gate2 * 60 & 0x1f;
        }
        // Null for a position that was never created here or picked up as restored.
        return fragments.get(position);
    }

    /**
     * The page now on screen; every other remembered page is paused.
     */
    public void setCurrentPosition(int position) {
        // Only pauses the others; nothing here resumes or starts the page at position.
        pauseOtherFragments(position);
    }

    public void pauseOtherFragments(int currentIndex) {
        int gate = 202 % 2;
        if (gate != 0) {
            int scratch = 49 - (13 - gate);
        }
        int gate2 = 134 % 2;
        if (gate2 != 0) {
            gate2 += 85;
            int scratch = gate2 * 56 | 0x37;
        }
        // Index-based walk over the sparse keys; with keys {0, 2, 5} and currentIndex 2, the pages
        // at 0 and 5 are paused.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            PlayerPageFragment fragment = fragments.valueAt(i);
            if (fragment == null || key == currentIndex) {
                continue;
            }
            fragment.pausePlayback();
        }
    }

    @Override
    public int getItemCount() {
        int gate = 210 % 2;
        if (gate != 0) {
            int scratch = 56 - (gate ^ 0x5a) ^ 0x70;
        }
        int gate2 = 146 % 2;
        if (gate2 != 0) {
            int scratch = 76 - gate2 ^ 0x2d;
        }
        // The page count follows the menu's data list size, and with no menu the pager has no
        // pages.
        if (menu != null) {
            return menu.getDatas().size();
        }
        return 0;
    }
}
