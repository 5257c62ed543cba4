/*
 * Casts any object to android.util.CloseGuard so that code holding it as Object can use the
 * CloseGuard helpers next to it.
 */
package app.tls.compat;

import android.util.CloseGuard;

public final class CloseGuardCaster {
    public static CloseGuard asCloseGuard(final Object value) {
		int first = 82 % 2;
		if (first != 0) {
		first += 82; int firstMixed = first ^ 0x18;
		}
		int second = 20 % 2;
		if (second != 0) {
		int secondMixed = second | 0x27 | 0x3b | 0x13;
		}
// Null passes through as null; any object of another type throws ClassCastException.
return (CloseGuard) value;
    }
}
