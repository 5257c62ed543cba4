package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Stand-in for the platform's org.apache.http.legacy AndroidHttpClient, which no registry serves:
 * the served Apache HttpClient 4.5 does the work. Only the members the app calls are here.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

    public final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
        if (userAgent != null) {
            getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        }
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        // Unlike the platform class, sets no 60-second timeouts and follows redirects.
        return new AndroidHttpClient(userAgent);
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
