package com.mobile.auth.gatewayauth.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the vendor managers by carrier key.
 */
public class VendorRegistry {
    private final Map<String, VendorManager> managers = new HashMap<>();
    private boolean ntydEnabled;

    public synchronized VendorManager getVendorManager(String key) {
        VendorManager m = managers.get(key);
        if (m == null) {
            m = new VendorManager(key);
            managers.put(key, m);
        }
        return m;
    }

    public boolean isNtydEnabled() {
        return ntydEnabled;
    }
}
