/*
 * Static helper that reads an app's full version code from a PackageInfo as a long.
 */
package app.pkginfo;

import android.content.pm.PackageInfo;

public final class PackageVersionReader {
    public static long getVersionCode(final PackageInfo info) {
		int first = 130 % 2;
		if (first != 0) {
		int firstMixed = (first & 0x37) * 58 & 0x37 & 0x64;
		}
		int second = 96 % 2;
		if (second != 0) {
		second += 28; int secondMixed = 35 - second;
		}
// getLongVersionCode merges the major and base version codes into one 64-bit value. A null info
// throws NullPointerException.
return info.getLongVersionCode();
    }
}
