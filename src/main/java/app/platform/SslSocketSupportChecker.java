/*
 * Static check that asks the platform SSLSockets API whether it can configure a given SSLSocket,
 * for example when setting session tickets.
 */
package app.platform;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class SslSocketSupportChecker {
    public static boolean isSupported(final SSLSocket socket) {
		int first = 84 % 2;
		if (first != 0) {
		int firstMixed = (first ^ 0x2c) * 106 | 0x51 | 0x19;
		}
		int second = 78 % 2;
		if (second != 0) {
		int secondMixed = second ^ 0x14 ^ 0x78 ^ 0x6d;
		}
return SSLSockets.isSupportedSocket(socket);
    }
}
