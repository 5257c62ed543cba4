/*
 * Decides whether statistics traffic should go through a proxy. That happens only when the static
 * enabled switch is on and JVM system properties name both a proxy host and a port.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.text.TextUtils;

public class StatAgentUtils {

    public static boolean enabled = false;

    public static boolean shouldUseProxy(Context ctx) {
        if (enabled && isProxyConfigured(ctx)) {
            return true;
        }
        return false;
    }

    public static boolean isProxyConfigured(Context ctx) {
        String proxyHost = System.getProperty("http.proxyHost");
        String sPort = System.getProperty("http.proxyPort");
        // A missing port becomes -1, while a non-numeric one makes parseInt throw.
        int proxyPort = Integer.parseInt(sPort != null ? sPort : "-1");
        if (TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
            return false;
        }
        return true;
    }
}
