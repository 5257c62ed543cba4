/*
 * Deferred task that, when run, calls StudyArchiveActivity.loadStudyReport for the activity
 * captured at creation.
 */
package com.zenmeria.erguo;

/** 运行时任务 */
public final class StudyArchiveRunnable implements Runnable {
	public final StudyArchiveActivity activity;
	public StudyArchiveRunnable(StudyArchiveActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		StudyArchiveActivity.loadStudyReport(activity);
	}
}
