package com.mobile.auth.gatewayauth.manager;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the versions of the carrier SDK parts, sent with the config request.
 */
public class VendorSdkInfoManager {
    public JSONObject getVendorSdkInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("cm_ntyd", "stand-in");
        } catch (Exception ignored) {
        }
        return info;
    }
}
