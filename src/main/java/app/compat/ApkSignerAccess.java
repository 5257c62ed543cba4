/*
 * Reads the current APK content signers from a SigningInfo, which exists only from Android API 28.
 */
package app.compat;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public final class ApkSignerAccess {
	public static Signature[] getApkContentsSigners(SigningInfo info) {
		return info.getApkContentsSigners();
	}
}
