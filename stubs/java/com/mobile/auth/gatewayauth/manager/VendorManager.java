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

    /** A carrier's answer with the masked number and its protocol. */
    public static class PhoneResult {
        private final String vendor;
        private final String channelCode;
        private final String dispatchFlag;
        private final String protocolName;
        private final String protocolUrl;
        private final String phoneNumber;
        private final String code;
        private final String message;

        public PhoneResult(String vendor, String channelCode, String dispatchFlag, String protocolName,
                           String protocolUrl, String phoneNumber, String code, String message) {
            this.vendor = vendor;
            this.channelCode = channelCode;
            this.dispatchFlag = dispatchFlag;
            this.protocolName = protocolName;
            this.protocolUrl = protocolUrl;
            this.phoneNumber = phoneNumber;
            this.code = code;
            this.message = message;
        }

        public String getVendor() { return vendor; }
        public String getChannelCode() { return channelCode; }
        public String getDispatchFlag() { return dispatchFlag; }
        public String getProtocolName() { return protocolName; }
        public String getProtocolUrl() { return protocolUrl; }
        public String getPhoneNumber() { return phoneNumber; }
        public String getCode() { return code; }
        public String getMessage() { return message; }
    }
}
