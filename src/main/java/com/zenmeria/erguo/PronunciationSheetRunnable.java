/*
 * Deferred task bundling a recorded file, word, phonetic text, audio path and list position, and
 * when run handing them to the sheet's uploadAudioAndSubmit.
 */
package com.zenmeria.erguo;

import java.io.File;

/** 运行时任务 */
public final class PronunciationSheetRunnable implements Runnable {
	public final int position;
	public final File file;
	public final String word;
	public final String phonetic;
	public final String audioPath;
	public final PronunciationSheet sheet;
	/**
	 * All five payload values are fixed at construction and passed in this same order, minus the
	 * sheet, when the task runs.
	 */
	public PronunciationSheetRunnable(PronunciationSheet sheet, File file, String word, String phonetic, String audioPath, int position) {
		this.sheet = sheet;
		this.file = file;
		this.word = word;
		this.phonetic = phonetic;
		this.audioPath = audioPath;
		this.position = position;
	}
	@Override
	public final void run() {
		sheet.uploadAudioAndSubmit(file, word, phonetic, audioPath, position);
	}
}
