/*
 * Adapter from EpisodeBottomSheet's episode-selected callback to PlayerPageFragment.selectEpisode,
 * passing the fragment given at construction and the received int unchanged.
 */
package com.zenmeria.erguo;

public final class PlayerEpisodeSelectedListener implements EpisodeBottomSheet.OnEpisodeSelectedListener {
    public final PlayerPageFragment fragment;

    public PlayerEpisodeSelectedListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEpisodeSelected(int i) {
        int i2 = 6 % 2;
        if (i2 != 0) {
            int i3 = i2 * 73 * 67;
        }
        int i4 = 194 % 2;
        if (i4 != 0) {
            int i5 = 71 - (120 - (i4 * 63 | 0x29));
        }
        // No range check is made here; the int reaches selectEpisode exactly as received.
        PlayerPageFragment.selectEpisode(fragment, i);
    }
}
