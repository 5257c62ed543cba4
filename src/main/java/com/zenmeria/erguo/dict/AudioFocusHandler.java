/*
 * Forwards each audio focus change it receives straight to AudioMgr.onFocusChange, passing the
 * value unchanged.
 */
package com.zenmeria.erguo.dict;

import com.tormevex.base.AudioFocusManager;

public final class AudioFocusHandler implements AudioFocusManager.OnAudioFocusChangeListener{
	@Override
	public void onAudioFocusChange(int focusChange) {
		AudioMgr.onFocusChange(focusChange);
	}
}
