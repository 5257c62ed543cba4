/*
 * Caches the device's current connection as an integer code and a derived key string in one
 * process-wide instance. Both fields change only when refresh is called with a Context, which asks
 * the ConnectivityManager and overwrites them together. Until the first refresh, the getters
 * return 0 and "UNKNOWN".
 */
package com.alibaba.sdk.android.httpdns.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    /**
     * Code from the last refresh; it stays 0 until the first one.
     */
    private int networkType = 0;
    private String networkKey = "UNKNOWN";

    private NetworkStatus(){
    }

    public static NetworkStatus getInstance(){
        return InstanceHolder.getInstance();
    }

    // 1 = wifi, 2/3/4 = 2g/3g/4g, 0 = other or unknown, 255 = not connected or failed
    private int detectNetworkType(Context context) {
        try {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service gives 0 (unknown), but no active network gives 255,
            // so the two cases stay apart.
            if (cManager == null) {
                return 0;
            } else {
                NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
                if(networkInfo == null) {
                    return 255;
                }
                // A network that is present but not both available and connected skips this block
                // and falls through to 255, as any exception does.
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE; any other
                    // connected type returns 0 below.
                    if (networkInfo.getType() == 1) {
                        return 1;
                    } else if (networkInfo.getType() == 0){
                        // Mobile subtypes are sorted by fixed lists into 2, 3 or 4; a subtype on
                        // none of the lists gives 0.
                        switch(networkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return 2;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 15:
                                return 3;
                            case 13:
                                return 4;
                            default:
                                return 0;
                        }
                    }
                    return 0;
                }
            }
        } catch (Exception ignored) {
        }
        return 255;
    }

    private void updateNetworkType(Context context) {
        networkType = detectNetworkType(context);
        // The key embeds the code: wifi gives "sp_1" and no connection gives "sp_255".
        networkKey = "sp_" + networkType;
    }

    public void refresh(Context context) {
        updateNetworkType(context);
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isWifi() {
        return networkType == 1;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    /**
     * The JVM builds the instance once, on the first getInstance call, under class-initialization
     * locking.
     */
    private static final class InstanceHolder {
        private static final NetworkStatus instance = new NetworkStatus();
        public static NetworkStatus getInstance() {
            return instance;
        }

    }
}
