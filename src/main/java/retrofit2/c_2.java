/*
 * Holds a callback call, a callback and a failure Throwable so that a later run passes all three,
 * in that order, to the static method c.
 */
package retrofit2;

public final class c_2 implements Runnable {
	public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 a;
	public final Callback b;
	public final Throwable c;
	public c_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall, Callback callback, Throwable throwable) {
		this.a = callbackCall;
		this.b = callback;
		this.c = throwable;
	}
	@Override
	public final void run() {
		DefaultCallAdapterFactory$ExecutorCallbackCall$1.c(a, b, c);
	}
}
