/*
 * Makes a handle that calls the method as invokespecial from the caller class, ignoring overrides,
 * and the lookup needs private access to that caller.
 */
package retrofit2;

public final class f_2 {
	public static java.lang.invoke.MethodHandle a(java.lang.invoke.MethodHandles.Lookup lookup, java.lang.reflect.Method method, java.lang.Class caller) throws java.lang.IllegalAccessException {
		return lookup.unreflectSpecial(method, caller);
	}
}
