/*
 * Turns an AudioFocusManager focus callback into a static ListenFollowReadSheet call that also
 * receives the sheet held since construction; the sheet decides what each code means.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

/**
 * Forwards the audio focus change code unchanged to ListenFollowReadSheet.onAudioFocusChange.
 */
public final class ListenFollowFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final ListenFollowReadSheet sheet;
    public ListenFollowFocusListener(ListenFollowReadSheet sheet){this.sheet=sheet;}
    @Override
    public void onAudioFocusChange(int focus){
        ListenFollowReadSheet.onAudioFocusChange(sheet, focus);
    }
}
