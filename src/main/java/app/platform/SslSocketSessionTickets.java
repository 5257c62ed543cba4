/*
 * Static wrapper that turns TLS session ticket use on or off for one SSLSocket through the
 * platform SSLSockets API.
 */
package app.platform;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class SslSocketSessionTickets {
    public static void setSessionTickets(final SSLSocket socket, final boolean enabled) {
		int first = 112 % 2;
		if (first != 0) {
		first += 9; int firstMixed = first * 37 | 0x16;
		}
		int second = 174 % 2;
		if (second != 0) {
		int secondMixed = (second & 0x57 | 0x43) + 77;
		}
// SslSocketSupportChecker.isSupported reports whether the platform API accepts this socket.
SSLSockets.setUseSessionTickets(socket, enabled);
    }
}
