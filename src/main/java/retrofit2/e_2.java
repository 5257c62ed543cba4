/*
 * Casts an object to MethodHandles.Lookup and throws ClassCastException for any other type.
 */
package retrofit2;

public final class e_2 {
	public static java.lang.invoke.MethodHandles.Lookup a(Object object) {
		return (java.lang.invoke.MethodHandles.Lookup) object;
	}
}
