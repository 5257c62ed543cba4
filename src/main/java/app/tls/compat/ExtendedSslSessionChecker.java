/*
 * Tests whether an object is an ExtendedSSLSession, the type that SslSessionServerNames needs.
 */
package app.tls.compat;

import javax.net.ssl.ExtendedSSLSession;

public final class ExtendedSslSessionChecker {
    public static boolean isExtendedSession(final Object value) {
		int first = 34 % 2;
		if (first != 0) {
		int firstMixed = first * 54 & 0x62;
		}
		int second = 42 % 2;
		if (second != 0) {
		int secondMixed = 5 - second + 45 + 13 + 36;
		}
// A null value gives false, so this check also guards the caster against null.
return value instanceof ExtendedSSLSession;
    }
}
