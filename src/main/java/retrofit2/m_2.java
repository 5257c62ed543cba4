/*
 * Returns a parameter's name, which is synthesized as argN when no name was recorded.
 */
package retrofit2;

public final class m_2 {
	public static String a(java.lang.reflect.Parameter parameter) {
		return parameter.getName();
	}
}
