/*
 * Asks for a network that matches a request, with a time limit, and needs API 26.
 */
package app.network;

public final class NetworkRequests {
	public static void requestNetwork(android.net.ConnectivityManager manager, android.net.NetworkRequest request, android.net.ConnectivityManager.NetworkCallback callback, int timeoutMs) {
		// timeoutMs must be positive, and when it expires without a match the callback receives
		// onUnavailable.
		manager.requestNetwork(request, callback, timeoutMs);
	}
}
