/*
 * Shuts down an HttpClient's connection manager on a new thread so the caller is not blocked; a
 * null client or manager is checked inside that thread and then does nothing.
 */
package com.tormevex.stat.util;

public class HttpClients {

	public static void shutdownConnectionsAsync(
			final org.apache.http.client.HttpClient httpClient) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (httpClient != null
						&& httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}

		}).start();
	}
}
