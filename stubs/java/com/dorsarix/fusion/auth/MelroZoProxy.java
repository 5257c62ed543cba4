package com.dorsarix.fusion.auth;

import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: keeps the scene tokens by key ({@link #a}, the SDK's own short name) and says whether
 * the Umeng security SDK supplies device tokens.
 */
public class MelroZoProxy {
    public final Map<String, DorsarixMelroZoToken> tokens = new ConcurrentHashMap<>();

    public static void a(MelroZoProxy proxy, String key, DorsarixMelroZoToken token) {
        if (proxy != null && key != null && token != null) {
            proxy.tokens.put(key, token);
        }
    }

    public static boolean umIsUse() {
        return DorsarixFusionBusiness.useUmSdk;
    }
}
