/*
 * Invokes a handle with an argument array and rethrows anything the target throws.
 */
package retrofit2;

import java.lang.invoke.MethodHandle;

public final class h_2 {
	public static Object a(MethodHandle handle, Object[] args) throws Throwable {
		return handle.invokeWithArguments(args);
	}
}
