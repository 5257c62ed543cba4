/*
 * Returns the current data network type from a TelephonyManager, and requires API 24.
 */
package app.telephony;

public final class TelephonyAccess {
	public static int getDataNetworkType(android.telephony.TelephonyManager manager) {
		return manager.getDataNetworkType();
	}
}
