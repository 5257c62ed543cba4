/*
 * Helpers around Apache HttpClient cover running requests, a lazily built shared client, checked
 * response streams with gzip decoding, timeout and proxy setters, and APN-based proxy detection.
 * getSharedClient builds sharedClient on first use through createClient. applyApnProxy builds
 * apnSetting on first use. Both then live for the process, keeping the first Context passed. The
 * pieces chain as getSharedClient, applyApnProxy and setTimeout on that client, executeRequest,
 * then getResponseStream on its response.
 */
package com.tormevex.base.http;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {
    public final static HttpResponse executeRequest(final org.apache.http.client.HttpClient client, final HttpUriRequest request)
            throws IOException {
        try {
            ClientConnectionManager connectionManager = client.getConnectionManager();
            // Expired pooled connections are dropped first, so the pool does not reuse one it
            // already knows is stale.
            connectionManager.closeExpiredConnections();

            HttpResponse response = client.execute(request);
            return response;
        } catch (IOException e) {
            // Aborting releases the connection before the same exception is rethrown to the
            // caller.
            request.abort();
            throw e;
        }
    }

    static public org.apache.http.client.HttpClient getSharedClient() {
        if (sharedClient == null)
            sharedClient = createClient();
        // Pruning runs on every call, not only after creation, so stale connections are cleared
        // each time the client is handed out.
        sharedClient.getConnectionManager().closeExpiredConnections();
        return sharedClient;
    }

    static public InputStream getResponseStream(HttpResponse response) throws Exception {
        StatusLine status = response.getStatusLine();
        Log.d("download", "The request http code is " + status.getStatusCode());

        // Consuming the entity releases the connection. Any status other than 200, including other
        // 2xx codes, becomes a RuntimeException carrying that code.
        if (status.getStatusCode() != HttpStatus.SC_OK){
            response.getEntity().consumeContent();
            throw new RuntimeException("http status:" + status.getStatusCode());
        }

        InputStream is = response.getEntity().getContent();
        Header header = response.getFirstHeader("Content-Encoding");
        boolean isGzip = false;
        // Only a header value equal to gzip, in any case, is unwrapped. A value such as "deflate"
        // or a list containing gzip is returned raw.
        if (header != null && "gzip".equalsIgnoreCase(header.getValue()))
            isGzip = true;
        return isGzip ? new GZIPInputStream(is) : is;
    }

    static public HttpApnSetting apnSetting;
    static public org.apache.http.client.HttpClient sharedClient;

    /**
     * The first client only supplies its default params and scheme registry. The returned client
     * shares them but uses a ThreadSafeClientConnManager, so several threads can use the shared
     * client at once.
     */
    static public org.apache.http.client.HttpClient createClient() {
        org.apache.http.client.HttpClient client = new DefaultHttpClient();
        ClientConnectionManager connectionManager = client.getConnectionManager();
        HttpParams params = client.getParams();
        return new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, connectionManager.getSchemeRegistry()), params);
    }

    /**
     * Only the Context from the first call is kept. The proxy is looked up again on every call, so
     * it follows network changes.
     */
    static public void applyApnProxy(org.apache.http.client.HttpClient httpClient, Context context) {
        if (apnSetting == null)
            apnSetting = new HttpApnSetting(context);
        apnSetting.applyProxy(httpClient);
    }

    static public void setTimeout(org.apache.http.client.HttpClient client, int timeout) {
        HttpParams httpParams = client.getParams();
        setTimeouts(httpParams, timeout);
    }

    /**
     * The same millisecond value goes to both the connect timeout and the socket read timeout.
     */
    static public void setTimeouts(final HttpParams httpParams, final int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
    }

    static public void setProxy(org.apache.http.client.HttpClient client, HttpHost proxy) {
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }

    public static class HttpApnSetting {
        public final Context context;
        public final ConnectivityManager connectivityManager;

        public HttpApnSetting(Context context) {
            this.context = context;
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        /**
         * Only an active mobile network can yield a proxy; no network, a non-mobile type or
         * missing extra info gives null. The lowercased extra info is matched by substring in a
         * fixed order, and the first match wins. Fixed hosts are created without a port.
         */
        public final HttpHost getProxyHost() {
            HttpHost proxy = null;

            NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
            if (info == null)
                return proxy;

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extra = info.getExtraInfo();
                if (extra == null)
                    return proxy;
                extra = extra.toLowerCase();

                if (extra.contains("cmnet")) {
                    proxy = null;
                } else if (extra.contains("cmwap")) {
                    proxy = new HttpHost("10.0.0.172");
                } else if (extra.contains("3gnet")) {
                    proxy = null;
                } else if (extra.contains("3gwap")) {
                    proxy = new HttpHost("10.0.0.172");
                } else if (extra.contains("uninet")) {
                    proxy = null;
                } else if (extra.contains("uniwap")) {
                    proxy = new HttpHost("10.0.0.172");
                } else if (extra.contains("ctnet")) {
                    proxy = null;
                } else if (extra.contains("ctwap")) {
                    proxy = new HttpHost("10.0.0.200");
                } else if (extra.contains("#777")) {
                    final String preferApnUri = "content://telephony/carriers/preferapn";

                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(Uri.parse(preferApnUri), new String[]{
                                "proxy",
                                "port"
                        }, null, null, null);

                        if (cursor.moveToFirst()) {
                            String host = cursor.getString(0);
                            if (host.length() > 3) {
                                int port = 0;
                                try {
                                    port = Integer.parseInt(cursor.getString(1));
                                } catch (NumberFormatException ignored) {
                                }

                                proxy = new HttpHost(host, port > 0 ? port : 80);
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            return proxy;
        }
        /**
         * The proxy parameter is overwritten on each call, including with null when no proxy
         * applies.
         */
        public void applyProxy(org.apache.http.client.HttpClient client) {
            setProxy(client, this.getProxyHost());
        }
    }
}
