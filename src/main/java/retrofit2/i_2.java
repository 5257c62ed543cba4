/*
 * Supplies the java.util.Optional class object, which is present on Android from API 24.
 */
package retrofit2;

public final class i_2 {
	public static java.lang.Class a() {
		return java.util.Optional.class;
	}
}
