/*
 * Helpers for Apache HttpClient. They cover a lazily created shared client built on a thread-safe
 * connection manager, request execution that aborts on I/O failure, and timeout setup. They also
 * pull the body stream out of a 200 response, unwrapping gzip. HttpApnSetting picks an HTTP proxy
 * from the active mobile network's extra info, and applyApnProxy installs it on a client through
 * setProxy, keeping one HttpApnSetting for the process.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {

	/**
	 * Created on the first getSharedClient call and reused afterwards.
	 */
	public static org.apache.http.client.HttpClient sharedClient;
	public static HttpApnSetting apnSetting;

	public static void setProxy(org.apache.http.client.HttpClient httpClient,
			HttpHost httpHost) {
		// httpHost may be null, as getProxy returns for direct networks, and it is stored as-is as
		// the default proxy parameter.
		httpClient.getParams().setParameter(
				ConnRoutePNames.DEFAULT_PROXY, httpHost);
	}

	public static final HttpResponse executeRequest(org.apache.http.client.HttpClient httpClient,
			HttpUriRequest uriRequest) throws IOException {
		try {
			// Expired pooled connections are closed first, so execute does not reuse one that has
			// already expired.
			httpClient.getConnectionManager().closeExpiredConnections();
		
			return httpClient.execute(uriRequest);
		} catch (IOException ex) {
			// Aborting releases the connection held by the failed request before the exception is
			// rethrown.
			uriRequest.abort();
			throw ex;
		}
	}

	public static org.apache.http.client.HttpClient getSharedClient() {
		if (sharedClient == null) {
			sharedClient = createClient();
		}

		sharedClient.getConnectionManager().closeExpiredConnections();
		return sharedClient;
	}

	/**
	 * Returns the body stream of a successful response, unwrapping gzip if needed.
	 */
	public static InputStream getResponseStream(HttpResponse response)
			throws Exception {
		StatusLine status = response.getStatusLine();
		if (status == null) {
			throw new RuntimeException("http status is null!");
		}
		Log.d("download", "The request http code is " + status.getStatusCode());
		// A non-200 entity is consumed first so its connection is released, and then the status is
		// thrown; for example, a 404 throws "http status:404".
		if (status.getStatusCode() != HttpStatus.SC_OK) {
			response.getEntity().consumeContent();
			throw new RuntimeException("http status:" + status.getStatusCode());
		}
		InputStream inputStream = response.getEntity().getContent();
		Header zipHeader = response.getFirstHeader("Content-Encoding");
		// Only a Content-Encoding of gzip, in any letter case, is unwrapped; the caller reads the
		// resulting stream and must close it.
		if (null != zipHeader && "gzip".equalsIgnoreCase(zipHeader.getValue())) {
			inputStream = new GZIPInputStream(inputStream);
		}
		return inputStream;
	}

	public static org.apache.http.client.HttpClient createClient() {

		// The first DefaultHttpClient only supplies its scheme registry and params; the returned
		// client pairs them with a ThreadSafeClientConnManager, so one instance can serve several
		// threads.
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		SchemeRegistry registry = defaultHttpClient.getConnectionManager()
				.getSchemeRegistry();
		HttpParams params = defaultHttpClient.getParams();
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				registry);
		DefaultHttpClient threadSafeClient = new DefaultHttpClient(ccm, params);
		return threadSafeClient;
	}

	public static void applyApnProxy(org.apache.http.client.HttpClient client,
			Context context) {
		// The first context passed is kept, and later calls reuse that HttpApnSetting and ignore
		// their own context.
		if (null == apnSetting) {
			apnSetting = new HttpApnSetting(context);
		}

		apnSetting.applyProxy(client);
	}

	public static void setTimeout(org.apache.http.client.HttpClient client,
			int timeout) {
		HttpParams params = client.getParams();
		setTimeoutParams(params, timeout);
	}

	public static void setTimeoutParams(HttpParams params, int timeout) {
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
	}

	public static class HttpApnSetting {

		public final Context context;
		public final ConnectivityManager connectivityManager;

		public HttpApnSetting(Context context) {
			this.context = context;
			this.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		/**
		 * Returns null unless the active network is mobile and has extra info; that text is
		 * lower-cased and matched by substring in the order below, and the first match wins.
		 */
		public final HttpHost getProxy() {
			NetworkInfo network = connectivityManager.getActiveNetworkInfo();

			if (network != null
					&& network.getType() == ConnectivityManager.TYPE_MOBILE) {
				String type = network.getExtraInfo();
				if (type != null) {

					type = type.toLowerCase();

					if (type.contains("cmnet")) {
						return null;
					} else if (type.contains("cmwap")) {
						return new HttpHost("10.0.0.172");
					} else if (type.contains("3gnet")) {
						return null;
					} else if (type.contains("3gwap")) {
						return new HttpHost("10.0.0.172");
					} else if (type.contains("uninet")) {
						return null;
					} else if (type.contains("uniwap")) {
						return new HttpHost("10.0.0.172");
					} else if (type.contains("ctnet")) {
						return null;
					} else if (type.contains("ctwap")) {
						return new HttpHost("10.0.0.200");
					} else if (type.contains("#777")) {

						// For this entry the proxy comes from the preferred APN row of the
						// telephony carriers provider, read from its proxy and port columns.
						Cursor c = null;
						try {
							c = context.getContentResolver().query(
									Uri.parse("content://telephony/carriers/"
											+ "preferapn"), new String[] {
											"proxy", "port" }, null, null, null);
							if (c.moveToFirst()) {

								String proxy = c.getString(0);
								// A proxy value of 3 characters or fewer counts as unset, and the
								// method falls through to return null.
								if (proxy.length() > 3) {

									int port = 0;

									try {
										// The port falls back to 80 when it does not parse or is
										// not positive; for example, a port column of "abc" leaves
										// port at 0, which then becomes 80.
										port = Integer.parseInt(c.getString(1));
									} catch (NumberFormatException nfe) {
									}
									if (port <= 0) {
										port = 80;
									}
									return new HttpHost(proxy, port);

								}
							}

						} catch (Exception e) {
						} finally {
							// Any query failure, including a null cursor, is swallowed and yields
							// null, and the cursor is closed however the block exits.
							if (c != null) {
								c.close();
							}
						}

					}

				}

			}

			return null;
		}

		/**
		 * Reads the current network on every call, so the proxy matches connectivity at that
		 * moment; a null result is still passed to setProxy.
		 */
		public void applyProxy(org.apache.http.client.HttpClient client) {
			HttpClientUtils.setProxy(client, getProxy());
		}

	}
}
