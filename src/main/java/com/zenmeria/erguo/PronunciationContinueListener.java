/*
 * When the pronunciation sheet reports continue, it calls PlayerPageFragment.resumePlayback for
 * the fragment captured at construction.
 */
package com.zenmeria.erguo;

public final class PronunciationContinueListener implements PronunciationSheet.OnContinueListener {
    public final PlayerPageFragment fragment;

    public PronunciationContinueListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onContinue() {
        PlayerPageFragment.resumePlayback(fragment);
    }
}
