/*
 * Reports whether a reflected method is an interface default method.
 */
package retrofit2;

public final class j_2 {
	public static boolean a(java.lang.reflect.Method method) {
		return method.isDefault();
	}
}
