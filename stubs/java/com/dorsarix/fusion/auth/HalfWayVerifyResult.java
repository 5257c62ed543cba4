package com.dorsarix.fusion.auth;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the app's answer to a half-way
 * verification.
 */
public interface HalfWayVerifyResult {
    void verifyResult(boolean passed);
}
