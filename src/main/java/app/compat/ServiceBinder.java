/*
 * Binds to a service and delivers its connection callbacks through the supplied executor.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class ServiceBinder {
	/**
	 * Requires API 29, and a false result means no binding was made.
	 */
	public static boolean bindService(Context context, Intent service, int flags, java.util.concurrent.Executor executor, ServiceConnection conn) {
		return context.bindService(service, flags, executor, conn);
	}
}
