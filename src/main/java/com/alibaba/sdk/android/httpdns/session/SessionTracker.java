/*
 * Holds a random 12-character session id made once per process, and turns the network code cached
 * by NetworkStatus into a readable name.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import com.alibaba.sdk.android.httpdns.network.NetworkStatus;

import java.util.Random;

public class SessionTracker {

    private String sessionId;

    private SessionTracker() {

        // The id is built only here; if anything throws, sessionId stays null and the error is
        // only logged.
        try {
            Random random = new Random();
            char[] chars = new char[12];
            String refer = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            // Each character is drawn on its own from the 62 letters and digits in refer.
            for (int i = 0; i < 12; i++) {
                int index = random.nextInt(refer.length());
                chars[i] = refer.charAt(index);
            }
            sessionId = new String(chars);
        }catch (Exception e){
            Log.d("SessionTrackMgr", e.getMessage(), e);
        }

    }

    public static SessionTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Reads the code cached by the last NetworkStatus.refresh without refreshing it; 255 (no
     * connection) and any unlisted code fall to "unknown".
     */
    public String getNetworkTypeName() {
        int networkType = NetworkStatus.getInstance().getNetworkType();
        switch (networkType){
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 0:
            default:
                return "unknown";
        }
    }

    private static final class InstanceHolder {
        private static final SessionTracker instance = new SessionTracker();
        public static SessionTracker getInstance() {
            return instance;
        }
    }
}
