/*
 * Runnable that, when executed, calls StudyArchiveActivity.queryYearStats with the activity
 * captured at construction.
 */
package com.zenmeria.erguo;

public final class StudyArchiveRunnable2 implements Runnable {
   public final StudyArchiveActivity activity;

   public StudyArchiveRunnable2(StudyArchiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      StudyArchiveActivity.queryYearStats(this.activity);
   }
}
