/*
 * Tests whether an object, such as a requested server name entry, is an SNIHostName.
 */
package app.tls.compat;

import javax.net.ssl.SNIHostName;

public final class SniHostNameChecker {
    public static boolean isSniHostName(final Object value) {
		int first = 28 % 2;
		if (first != 0) {
		first += 68;
		int firstMixed = 102 - first;
		}
		int second = 14 % 2;
		if (second != 0) {
		int secondMixed = (second & 0x1a ^ 0x2e) + 66;
		}
// Null gives false, so a true result makes SniHostNameCaster safe to call.
return value instanceof SNIHostName;
    }
}
