/*
 * Fixes the receiver as the handle's first argument, giving a handle that takes the remaining
 * arguments.
 */
package retrofit2;

import java.lang.invoke.MethodHandle;

public final class g_2 {
	public static MethodHandle a(MethodHandle handle, Object receiver) {
		return handle.bindTo(receiver);
	}
}
