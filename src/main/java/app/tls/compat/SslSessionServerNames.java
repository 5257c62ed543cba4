/*
 * Static helper that returns the server names requested in an ExtendedSSLSession's handshake.
 */
package app.tls.compat;

import java.util.List;

import javax.net.ssl.ExtendedSSLSession;

public final class SslSessionServerNames {
    public static List getServerNames(final ExtendedSSLSession session) {
		int first = 222 % 2;
		if (first != 0) {
		int firstMixed = ((first | 0x64) & 0x35) * 73 + 38;
		}
		int second = 26 % 2;
		if (second != 0) {
		second += 116; int secondMixed = (second & 0x78 | 5) & 0x74;
		}
// Entries are SNIServerName values; SniHostNameChecker and SniHostNameCaster pick out host names,
// and an empty list means no name was requested.
return session.getRequestedServerNames();
    }
}
