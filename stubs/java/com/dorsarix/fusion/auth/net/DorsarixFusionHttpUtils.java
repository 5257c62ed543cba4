package com.dorsarix.fusion.auth.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: checks that a TLS session belongs to the expected host ({@link #a}, the SDK's own
 * short name), with the platform's hostname verifier.
 */
public class DorsarixFusionHttpUtils {
    public static boolean a(String host, String hostname, SSLSession session) {
        return host != null && host.equalsIgnoreCase(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
