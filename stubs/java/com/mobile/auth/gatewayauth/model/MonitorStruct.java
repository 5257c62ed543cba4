package com.mobile.auth.gatewayauth.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: one monitor record of a carrier request.
 */
public class MonitorStruct {
    public final Map<String, String> apiParams = new HashMap<>();
    public String sessionId;
    public String requestId;
    public long startTime;
    public String action;
    public String vendorKey;
    public String vendorSubKey;
    public boolean useNtAppId;
    public String networkType;
    public boolean success;
    public String carrierFailedResultData;
    public String accessCode;
    public String phoneNumber;

    public void putApiParam(String key, String value) { apiParams.put(key, value); }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setAction(String action) { this.action = action; }
    public void setVendorKey(String vendorKey) { this.vendorKey = vendorKey; }
    public void setVendorSubKey(String vendorSubKey) { this.vendorSubKey = vendorSubKey; }
    public void setUseNtAppId(boolean useNtAppId) { this.useNtAppId = useNtAppId; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public void setSuccess(boolean success) { this.success = success; }
    public void setCarrierFailedResultData(String data) { this.carrierFailedResultData = data; }
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
