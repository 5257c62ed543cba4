/*
 * Static helpers around the Apache HttpClient. They lazily create one shared thread-safe client,
 * execute requests, and turn a response into a body stream, decoding gzip when needed. They also
 * set timeouts and pick a proxy from the active mobile network's APN. The shared client and APN
 * helper are static fields, each created on first use and reused afterwards. setApn and setTimeout
 * change the params of whichever client is passed in.
 */
package com.tormevex.appupdate;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpClientUtils {
  private static HttpClient client;
  private static HttpApnSetting apnSetting;

  public static void setProxy(HttpClient httpClient, HttpHost paramHttpHost) {
    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
        paramHttpHost);
  }

  /**
   * Closes expired pooled connections first. On an IOException it aborts the request so its
   * connection is released, then rethrows the original exception.
   */
  public static final HttpResponse executeRequest(HttpClient httpClient, HttpUriRequest uriRequest)
      throws IOException {
    try {
      ClientConnectionManager connManager = httpClient.getConnectionManager();
      connManager.closeExpiredConnections();
      return httpClient.execute(uriRequest);
    } catch (IOException localIOException) {
      uriRequest.abort();
      throw localIOException;
    }
  }

  /**
   * The client is created once; every call also evicts expired connections before returning it.
   */
  public static HttpClient getHttpClient() {
    if (client == null)
      client = getThreadSafeClient();

    ClientConnectionManager connManager = client.getConnectionManager();
    connManager.closeExpiredConnections();
    return client;
  }

  /**
   * Any status other than 200 consumes the entity and throws, so a 404 gives a RuntimeException
   * with message "http status:404". A 200 response returns the content, wrapped in a
   * GZIPInputStream when Content-Encoding is gzip, compared without case.
   */
  public static InputStream getStreamFromHttpResponse(HttpResponse response) throws Exception {
    java.io.InputStream inputStream = null;
    StatusLine status = response.getStatusLine();
    Log.d("download", "The request http code is " + status.getStatusCode());

    if (status.getStatusCode() != HttpStatus.SC_OK) {
      response.getEntity().consumeContent();
      throw new RuntimeException("http status:" + status.getStatusCode());
    }

    inputStream = response.getEntity().getContent();

    Header contentEncoding = response.getFirstHeader("Content-Encoding");

    if (contentEncoding != null
        && "gzip".equalsIgnoreCase(contentEncoding.getValue()))
      return new GZIPInputStream(inputStream);

    return inputStream;
  }

  /**
   * A throwaway default client supplies the params and scheme registry. They are rebuilt around a
   * ThreadSafeClientConnManager so the returned client can serve several threads.
   */
  public static HttpClient getThreadSafeClient() {
    HttpClient client = new DefaultHttpClient();

    ClientConnectionManager mgr = client.getConnectionManager();
    HttpParams params = client.getParams();

    return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
        mgr.getSchemeRegistry()), params);
  }

  /**
   * The APN helper is built with the first Context passed in; later calls reuse it and ignore
   * their context argument.
   */
  public static void setApn(HttpClient httpClient, Context context) {
    if (apnSetting == null) {
      apnSetting = new HttpApnSetting(context);
    }
    apnSetting.setApn(httpClient);
  }

  public static void setTimeout(HttpClient client, int timeoutout) {
    setTimeout(client.getParams(), timeoutout);
  }

  /**
   * The same millisecond value is used for both the connect timeout and the socket read timeout.
   */
  public static void setTimeout(HttpParams httpParams, int timeoutout) {

    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutout);
    HttpConnectionParams.setSoTimeout(httpParams, timeoutout);
  }

  public static class HttpApnSetting {
    private final Context context;
    private final ConnectivityManager connectionManager;

    public HttpApnSetting(Context paramContext) {
      context = paramContext;
      connectionManager = ((ConnectivityManager) paramContext
          .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Returns null unless the active network is mobile and its extra info matches one of the
     * proxied APN names. Matching is on the lowercased string, and the first branch that matches
     * wins. The "net" variants are tested before their "wap" counterparts and deliberately yield
     * no proxy.
     */
    public final HttpHost getApnProxy() {
      HttpHost localHttpHost = null;

      NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
      if (networkInfo == null) {
      } else {

        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          String extraInfo = networkInfo.getExtraInfo();
          if (extraInfo != null) {
            extraInfo = extraInfo.toLowerCase();
            if (extraInfo.contains("cmnet")) { // china mobile net
            } else if (extraInfo.contains("cmwap")) {
              localHttpHost = new HttpHost("10.0.0.172");
            } else if (extraInfo.contains("3gnet")) { // china unicom net
            } else if (extraInfo.contains("3gwap")) {
              localHttpHost = new HttpHost("10.0.0.172");
            } else if (extraInfo.contains("uninet")) { // china unicom net
            } else if (extraInfo.contains("uniwap")) {
              localHttpHost = new HttpHost("10.0.0.172");
            } else if (extraInfo.contains("ctnet")) { // china telecom net
            } else if (extraInfo.contains("ctwap")) {
              localHttpHost = new HttpHost("10.0.0.200");
            } else if (extraInfo.contains("#777")) {
              Cursor c = null;
              try {
                c = context.getContentResolver().query(
                    Uri.parse("content://telephony/carriers/preferapn"),
                    new String[]{"proxy", "port"}, null, null, null);
                if (c.moveToFirst()) {
                  String host = c.getString(0);
                  // A host of three characters or fewer is treated as no proxy.
                  if (host.length() > 3) {
                    int port = 0;
                    try {
                      // An unparsable or non-positive port falls back to 80; for example, an empty
                      // port string throws NumberFormatException, becomes 0, then 80.
                      port = Integer.parseInt(c.getString(1));
                    } catch (NumberFormatException localNumberFormatException) {
                      port = 0;
                    }
                    if (port <= 0) {
                      port = 80;
                    }
                    localHttpHost = new HttpHost(host, port);
                  }
                }
              } catch (Exception localException) {
              } finally {
                if (c != null) {
                  c.close();
                }
              }
            }
          }
        }

      }

      return localHttpHost;
    }

    /**
     * Writes the chosen proxy, which may be null, as the client's default proxy.
     */
    public void setApn(HttpClient httpClient) {
      setProxy(httpClient, getApnProxy());
    }
  }

}
