package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the carrier, channel, protocol and masked number of a one-tap login.
 */
public class LoginPhoneInfo {
    private String vendor;
    private String channelCode;
    private String dispatchFlag;
    private String protocolName;
    private String protocolUrl;
    private String phoneNumber;

    public static Builder newLoginPhoneInfo() {
        return new Builder();
    }

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getChannelCode() { return channelCode; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }
    public String getDispatchFlag() { return dispatchFlag; }
    public void setDispatchFlag(String dispatchFlag) { this.dispatchFlag = dispatchFlag; }
    public String getProtocolName() { return protocolName; }
    public void setProtocolName(String protocolName) { this.protocolName = protocolName; }
    public String getProtocolUrl() { return protocolUrl; }
    public void setProtocolUrl(String protocolUrl) { this.protocolUrl = protocolUrl; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public static class Builder {
        public LoginPhoneInfo build() {
            return new LoginPhoneInfo();
        }
    }
}
