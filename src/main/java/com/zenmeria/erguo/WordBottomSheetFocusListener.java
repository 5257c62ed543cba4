/*
 * Turns each AudioFocusManager focus change into a call to WordBottomSheet.onDialogButtonClicked,
 * passing the sheet held since construction and the raw focus code.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class WordBottomSheetFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final WordBottomSheet sheet;
    public WordBottomSheetFocusListener(WordBottomSheet sheet){this.sheet=sheet;}
    @Override
    public void onAudioFocusChange(int focus){
        WordBottomSheet.onDialogButtonClicked(sheet, focus);
    }
}
