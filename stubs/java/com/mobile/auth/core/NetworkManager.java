package com.mobile.auth.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: switches requests to the cellular data network.
 */
public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public interface SwitchCallback {
        void onSwitchResult(boolean success, Object network);
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** Asks for a cellular network; the callback gets it, or false when none comes up. */
    public synchronized void selectDataChannel(Context context, SwitchCallback callback) {
        try {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    callback.onSwitchResult(true, network);
                }

                @Override
                public void onUnavailable() {
                    callback.onSwitchResult(false, null);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback, 5000);
        } catch (Exception e) {
            callback.onSwitchResult(false, null);
        }
    }

    public synchronized void releaseNetwork() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
    }
}
