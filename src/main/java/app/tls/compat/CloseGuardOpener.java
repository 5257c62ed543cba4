/*
 * Marks a CloseGuard as open and records the name of the method that is expected to release the
 * resource.
 */
package app.tls.compat;

import android.util.CloseGuard;

public final class CloseGuardOpener {
    public static void open(final CloseGuard guard, final String closer) {
		int first = 118 % 2;
		if (first != 0) {
		int firstMixed = 42 - ((first | 0x40) + 29) * 95;
		}
		int second = 230 % 2;
		if (second != 0) {
		int secondMixed = (second & 0x71) + 45;
		}
// After this call, CloseGuardChecker.warnIfOpen warns until the guard is closed.
guard.open(closer);
    }
}
