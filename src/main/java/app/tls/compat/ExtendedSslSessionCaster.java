/*
 * Casts any object to ExtendedSSLSession so that SslSessionServerNames can read the server names a
 * session requested.
 */
package app.tls.compat;

import javax.net.ssl.ExtendedSSLSession;

public final class ExtendedSslSessionCaster {
    public static ExtendedSSLSession asExtendedSession(final Object value) {
		int first = 250 % 2;
		if (first != 0) {
		int firstMixed = first | 5 | 0x6b;
		}
		int second = 180 % 2;
		if (second != 0) {
		int secondMixed = (second & 0x6d | 0x20) ^ 0x1d;
		}
// Checking first with ExtendedSslSessionChecker avoids ClassCastException; null casts to null.
return (ExtendedSSLSession) value;
    }
}
