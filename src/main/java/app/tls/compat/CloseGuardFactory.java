/*
 * Creates a new CloseGuard in the unopened state; it reports nothing until CloseGuardOpener.open
 * marks it open.
 */
package app.tls.compat;

import android.util.CloseGuard;

public final class CloseGuardFactory {
    public static CloseGuard create() {
		int first = 248 % 2;
		if (first != 0) {
		int firstMixed = ((first ^ 0x72 | 0x4c) ^ 0x31) * 106;
		}
		int second = 10 % 2;
		if (second != 0) {
		int secondMixed = 24 - (second & 0x70);
		}
return new CloseGuard();
    }
}
