package com.mobile.auth.core;

import android.content.Context;
import android.net.Network;

import com.tormevex.base.http.SuperDataMan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a GET over the given network (or the default one); the body, or null on failure.
 * The address goes through the app's one server setting.
 */
public final class HttpClient2 {
    public String request(Context context, String url, HashMap<String, String> headers, Object network) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(SuperDataMan.resolveUrl(url));
            conn = (HttpURLConnection) (network instanceof Network ? ((Network) network).openConnection(u) : u.openConnection());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
