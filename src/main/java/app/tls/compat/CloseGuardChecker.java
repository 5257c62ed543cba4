/*
 * Static helper that asks a CloseGuard to log a warning if its resource was opened but never
 * closed.
 */
package app.tls.compat;

import android.util.CloseGuard;

public final class CloseGuardChecker {
    public static void warnIfOpen(final CloseGuard guard) {
		int first = 250 % 2;
		if (first != 0) {
		first += 29; int firstMixed = first * 66 + 47;
		}
		int second = 234 % 2;
		if (second != 0) {
		int secondMixed = 18 - (57 - second);
		}
guard.warnIfOpen();
    }
}
