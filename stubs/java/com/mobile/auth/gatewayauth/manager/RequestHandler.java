package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a carrier handler; {@link #post} runs its request and reports a
 * {@link HandlerResult} or an error.
 */
public class RequestHandler {
    public final String vendor;

    public RequestHandler(String vendor) {
        this.vendor = vendor;
    }

    public void post(RequestCallback callback) {
        callback.onError(com.mobile.auth.gatewayauth.manager.base.ResultInfo.create("600008", "蜂窝网络未开启或不可用"));
    }

    /** The phone number and protocol a carrier answered with. */
    public static class HandlerResult extends RequestManager.RequestHandler {
        private final String vendor;
        private final String channelCode;
        private final String dispatchFlag;
        private final String protocolName;
        private final String protocolUrl;
        private final String phoneNumber;
        private final String code;
        private final String message;

        public HandlerResult(String vendor, String channelCode, String dispatchFlag, String protocolName,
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
