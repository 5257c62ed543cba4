/*
 * Returns a method's reflected parameters in declaration order, and needs API 26.
 */
package retrofit2;

import java.lang.reflect.Parameter;

public final class k_2 {
	public static Parameter[] a(java.lang.reflect.Method method) {
		return method.getParameters();
	}
}
