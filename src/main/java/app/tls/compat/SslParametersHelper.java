/*
 * Static helper that sets the ALPN protocol names an SSLParameters instance will offer during the
 * TLS handshake.
 */
package app.tls.compat;

import javax.net.ssl.SSLParameters;

public final class SslParametersHelper {
    public static void applyProtocols(final SSLParameters parameters, final String[] protocols) {
		int first = 160 % 2;
		if (first != 0) {
		first += 15; int firstMixed = first ^ 0x72;
		}
		int second = 232 % 2;
		if (second != 0) {
		int secondMixed = (second & 0x4a) * 77 | 0x73;
		}
// The order of the array sets preference order during ALPN negotiation.
parameters.setApplicationProtocols(protocols);
    }
}
