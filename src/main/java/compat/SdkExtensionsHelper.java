/*
 * Returns the SDK extension version for a given platform code through SdkExtensions.
 */
package compat;

import android.os.ext.SdkExtensions;

public final class SdkExtensionsHelper {

  public static int getExtensionVersion(int androidSCodes) {
      return SdkExtensions.getExtensionVersion(androidSCodes);
  }
}
