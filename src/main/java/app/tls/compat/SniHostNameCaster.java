/*
 * Casts any object to SNIHostName, typically an entry from the list that SslSessionServerNames
 * returns.
 */
package app.tls.compat;

import javax.net.ssl.SNIHostName;

public final class SniHostNameCaster {
    public static SNIHostName asSniHostName(final Object value) {
		int first = 168 % 2;
		if (first != 0) {
		int firstMixed = 55 - first ^ 0x38 | 4 | 0x45;
		}
		int second = 42 % 2;
		if (second != 0) {
		int secondMixed = 110 - (117 - (90 - (46 - second)));
		}
// Null passes through; an SNIServerName of another type throws ClassCastException.
return (SNIHostName) value;
    }
}
