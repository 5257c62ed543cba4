package com.dorsarix.fusion.auth.net;

import java.util.UUID;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: its calls to the fusion verify service. That service cannot be reached here, so no
 * result comes back (null), and callers treat the check as failed.
 */
public class FusionRequestUtils {
    private static volatile String requestId = "";

    public static VerifyGraphTokenResult verifyGraphToken(String requestData) {
        requestId = UUID.randomUUID().toString();
        return null;
    }

    public static String getReuestId() {
        return requestId;
    }
}
