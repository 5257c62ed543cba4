/*
 * Returns a SigningInfo's signing certificate history, which covers past signers after key
 * rotation.
 */
package app.compat;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public final class SigningHistoryAccess {
	public static Signature[] getSigningCertificateHistory(SigningInfo info) {
		return info.getSigningCertificateHistory();
	}
}
