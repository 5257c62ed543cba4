/*
 * Holds a callback call, a callback and a response so that a later run passes all three, in that
 * order, to the static method d.
 */
package retrofit2;

public final class b_2 implements Runnable {
	public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 a;
	public final Callback b;
	public final Response c;
	public b_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall, Callback callback, Response response) {
		this.a = callbackCall;
		this.b = callback;
		this.c = response;
	}
	@Override
	public final void run() {
		DefaultCallAdapterFactory$ExecutorCallbackCall$1.d(a, b, c);
	}
}
