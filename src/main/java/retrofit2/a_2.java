/*
 * Supplies the CompletableFuture class object, a type present on Android from API 24.
 */
package retrofit2;

public final class a_2 {
	public static java.lang.Class a() {
		return java.util.concurrent.CompletableFuture.class;
	}
}
