/*
 * Bridges AudioFocusManager focus changes to the study audio player: each focusChange code goes
 * unchanged to the captured player's onAudioFocusChange.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class StudyAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
   public final WordStudyNewActivity.StudyAudioPlayer player;

   public StudyAudioFocusListener(WordStudyNewActivity.StudyAudioPlayer player) {
      this.player = player;
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      this.player.onAudioFocusChange(focusChange);
   }
}
