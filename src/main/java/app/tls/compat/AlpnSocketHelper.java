/*
 * Static helper that returns the ALPN application protocol negotiated on an SSLSocket.
 */
package app.tls.compat;

import javax.net.ssl.SSLSocket;

public final class AlpnSocketHelper {
    public static String getApplicationProtocol(final SSLSocket socket) {
		int first = 74 % 2;
		if (first != 0) {
		int firstMixed = ((first | 0x16) ^ 0x37 | 0x3f) & 0x37;
		}
		int second = 146 % 2;
		if (second != 0) {
		int secondMixed = 89 - second & 0x59;
		}
// Returns null if no value is known yet, and an empty string when the handshake finished without
// ALPN.
return socket.getApplicationProtocol();
    }
}
