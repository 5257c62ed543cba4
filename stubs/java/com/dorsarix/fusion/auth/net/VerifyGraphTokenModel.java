package com.dorsarix.fusion.auth.net;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the verify service's verdict ("PASS" or not).
 */
public class VerifyGraphTokenModel {
    private String VerifyResult;

    public String getVerifyResult() {
        return VerifyResult;
    }
}
