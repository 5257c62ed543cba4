/*
 * Obtains the platform's strongest SecureRandom, throwing NoSuchAlgorithmException when none is
 * configured.
 */
package app.compat;

public final class SecureRandoms {
	public static java.security.SecureRandom getStrongSecureRandom() throws java.security.NoSuchAlgorithmException {
		return java.security.SecureRandom.getInstanceStrong();
	}
}
