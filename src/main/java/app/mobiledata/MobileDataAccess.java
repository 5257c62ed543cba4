/*
 * Reports whether mobile data is enabled through a TelephonyManager, and requires API 26.
 */
package app.mobiledata;

public final class MobileDataAccess {
	public static boolean isDataEnabled(android.telephony.TelephonyManager manager) {
		return manager.isDataEnabled();
	}
}
