/*
 * Supplies the MethodHandles.Lookup class object, which is present on Android from API 26.
 */
package retrofit2;

public final class d_2 {
	public static java.lang.Class a() {
		return java.lang.invoke.MethodHandles.Lookup.class;
	}
}
