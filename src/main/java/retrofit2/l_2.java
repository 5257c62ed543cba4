/*
 * Returns true only when the class file recorded real parameter names.
 */
package retrofit2;

public final class l_2 {
	public static boolean a(java.lang.reflect.Parameter parameter) {
		return parameter.isNamePresent();
	}
}
