package com.mobile.auth.gatewayauth.manager.base;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a carrier request's failure (kept under the SDK's own short name).
 */
public class b_2 {
    public final String code;
    public final String message;
    public final String detail;

    public b_2(String code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
