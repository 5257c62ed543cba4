/*
 * Runnable that, when executed, calls playText on the captured PronunciationSheetTask with the
 * text fixed at construction.
 */
package com.zenmeria.erguo;

public final class PronunciationSheetRunnable2 implements Runnable {
   public final PronunciationSheetTask sheet;
   public final String text;

   public PronunciationSheetRunnable2(PronunciationSheetTask sheet, String text) {
      this.sheet = sheet;
      this.text = text;
   }

   @Override
   public final void run() {
      this.sheet.playText(this.text);
   }
}
