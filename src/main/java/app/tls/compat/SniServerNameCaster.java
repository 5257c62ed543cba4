/*
 * Casts any object to SNIServerName, the element type of the list that SslSessionServerNames
 * returns.
 */
package app.tls.compat;

import javax.net.ssl.SNIServerName;

public final class SniServerNameCaster {
    public static SNIServerName asSniServerName(final Object value) {
		int first = 110 % 2;
		if (first != 0) {
		int firstMixed = 107 - (first * 18 & 0x57) * 54;
		}
		int second = 126 % 2;
		if (second != 0) {
		int secondMixed = (99 - (second ^ 0x1a) | 0x58) * 80;
		}
// A null value casts to null; any other type that is not an SNIServerName throws
// ClassCastException.
return (SNIServerName) value;
    }
}
