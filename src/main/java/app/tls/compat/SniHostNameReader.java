/*
 * Static helper that reads the host name string out of an SNIHostName.
 */
package app.tls.compat;

import javax.net.ssl.SNIHostName;

public final class SniHostNameReader {
    public static String getAsciiHost(final SNIHostName name) {
		int first = 136 % 2;
		if (first != 0) {
		first += 90; int firstMixed = first + 120;
		}
		int second = 138 % 2;
		if (second != 0) {
		int secondMixed = (17 - second | 0x74) + 59 & 0x1f;
		}
// Returns the ASCII form, so an internationalized host appears in its encoded ASCII form rather
// than in Unicode.
return name.getAsciiName();
    }
}
