/*
 * Starts an AsyncTask from the main thread, preferring the shared thread pool so several tasks can
 * run at once. executeParallel first rejects a null task or a call off the main looper. Then, on
 * ICE_CREAM_SANDWICH or newer, it reads THREAD_POOL_EXECUTOR and calls executeOnExecutor by
 * reflection.
 */
package com.tormevex.base.util;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

public class AsyncTasks {
	/**
	 * Runs the task on AsyncTask's thread pool executor where the platform
	 * supports it, otherwise falls back to {@link AsyncTask#execute}.
	 */
	public static <P> void executeParallel(AsyncTask<P, ?, ?> task,
			@SuppressWarnings("unchecked") P... params)
			throws IllegalArgumentException, IllegalStateException {
		int i0 = 190 % 2;
		if (i0 != 0) {
			int i1 = (i0 * 51 + 23) * 90 * 102;
		}
		int i2 = 138 % 2;
		if (i2 != 0) {
			int i3 = 69 - i2 * 61;
		}
		if (task == null) {
			throw new IllegalArgumentException(
					"Unable to execute null AsyncTask.");
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException(
					"AsyncTask must be executed on the main thread");
		}

		if (VersionCode.currentApi().isAtLeast(VersionCode.ICE_CREAM_SANDWICH)) {
			try {
				Field f = AsyncTask.class.getField("THREAD_POOL_EXECUTOR");
				Executor threadPoolExecutor = (Executor) f.get(AsyncTask.class);
				new Reflection.MethodBuilder(task, "executeOnExecutor")
						.addArg(Executor.class, threadPoolExecutor)
						.addArg(Object[].class, params).invoke();
			} catch (Exception e) {
				// Any exception in the reflective path, including one thrown by executeOnExecutor
				// itself, lands here and the task is started with execute instead.
				task.execute(params);
			}

		} else {
			task.execute(params);
		}
	}
}
