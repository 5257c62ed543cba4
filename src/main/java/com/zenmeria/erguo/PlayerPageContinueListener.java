/*
 * Adapts PronunciationSheet's continue callback into a call to the static
 * PlayerPageFragment.handleContinue for the fragment captured at construction.
 */
package com.zenmeria.erguo;

public final class PlayerPageContinueListener implements PronunciationSheet.OnContinueListener {
    public final PlayerPageFragment fragment;

    public PlayerPageContinueListener(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onContinue() {
        PlayerPageFragment.handleContinue(this.fragment);
    }
}
