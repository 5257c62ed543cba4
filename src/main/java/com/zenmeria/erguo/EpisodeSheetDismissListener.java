/*
 * When the sheet is dismissed, calls PlayerPageFragment.onAiDismissed with the fragment and the
 * visible flag, both fixed when the listener was created.
 */
package com.zenmeria.erguo;

public final class EpisodeSheetDismissListener implements EpisodeWordsSheet.OnSheetDismissListener {
    public final PlayerPageFragment fragment;
    public final boolean visible;
    public EpisodeSheetDismissListener(PlayerPageFragment fragment,boolean visible){this.fragment=fragment;this.visible=visible;}
    @Override
    public void onDismiss(){ PlayerPageFragment.onAiDismissed(fragment, visible); }
}
