package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.manager.base.AuthResult;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: one carrier's phone-info request. Without a carrier gateway it answers that the
 * cellular network is not available.
 */
public class VendorManager {
    public final String vendor;

    public VendorManager(String vendor) {
        this.vendor = vendor;
    }

    public void requestPhoneInfo(RequestCallback callback, AuthInfo authInfo) {
        callback.onError(AuthResult.create("600008", "蜂窝网络未开启或不可用"));
    }

    /** A request's trace id. */
    public static class AuthInfo {
        private final String requestId;

        public AuthInfo(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    /** A carrier's answer with the masked number and its protocol: the same fields as a handler's result. */
    public static class PhoneResult extends RequestHandler.HandlerResult {
        public PhoneResult(String vendor, String channelCode, String dispatchFlag, String protocolName,
                           String protocolUrl, String phoneNumber, String code, String message) {
            super(vendor, channelCode, dispatchFlag, protocolName, protocolUrl, phoneNumber, code, message);
        }
    }
}
