package com.dorsarix.fusion.auth.token;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the auth token the app's server
 * hands out for a scene.
 */
public class DorsarixMelroZoToken {
    private String authToken;
    private String bizToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBizToken() {
        return bizToken;
    }
}
