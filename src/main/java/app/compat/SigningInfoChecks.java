/*
 * Reports whether a SigningInfo holds more than one current signer, and needs API 28.
 */
package app.compat;

import android.content.pm.SigningInfo;

public final class SigningInfoChecks {
	public static boolean hasMultipleSigners(SigningInfo info) {
		return info.hasMultipleSigners();
	}
}
