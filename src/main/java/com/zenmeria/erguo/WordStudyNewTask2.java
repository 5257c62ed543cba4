/*
 * Stateless Runnable that calls WordStudyNewActivity.logExampleAudioFailed when run.
 */
package com.zenmeria.erguo;

public final class WordStudyNewTask2 implements Runnable {
   @Override
   public final void run() {
      WordStudyNewActivity.logExampleAudioFailed();
   }
}
