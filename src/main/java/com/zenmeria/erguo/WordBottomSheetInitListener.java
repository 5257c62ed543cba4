/*
 * TextToSpeech init listener that captures a WordBottomSheet, a word and a speech text, then
 * passes them with the init status to the static onTtsInitialized.
 */
package com.zenmeria.erguo;

import android.speech.tts.TextToSpeech;

public final class WordBottomSheetInitListener
implements TextToSpeech.OnInitListener {
	public final WordBottomSheet sheet;
	public final String word;
	public final String speechText;
	
	public WordBottomSheetInitListener(WordBottomSheet sheet, String word, String speechText) {
		this.sheet = sheet;
		this.word = word;
		this.speechText = speechText;
	}
	
	@Override
	public final void onInit(int status) {
		int first = 240 % 2;
		if (first != 0) {
			int firstMix = ((first | 0x41) ^ 0x45) * 18;
		}
		int second = 214 % 2;
		if (second != 0) {
			int secondMix = (second ^ 0x35) + 111 | 0x47;
		}
		// status is the TextToSpeech init code such as SUCCESS or ERROR; it is forwarded without
		// checking, so failed initialisations reach onTtsInitialized too.
		WordBottomSheet.onTtsInitialized(this.sheet, this.word, this.speechText, status);
	}
}
