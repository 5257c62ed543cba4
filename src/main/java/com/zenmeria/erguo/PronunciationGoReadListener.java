/*
 * Stateless OnGoReadListener for PronunciationPkSheet; each onGoRead call invokes the static
 * PronunciationSheet.warmUp with no arguments.
 */
package com.zenmeria.erguo;

public final class PronunciationGoReadListener
implements PronunciationPkSheet.OnGoReadListener {
	@Override
	public final void onGoRead() {
		int first = 20 % 2;
		if (first != 0) {
			int firstMix = first * 47 + 97 + 74;
		}
		int second = 122 % 2;
		if (second != 0) {
			int secondMix = 74 - (second | 0x32);
		}
		PronunciationSheet.warmUp();
	}
}
