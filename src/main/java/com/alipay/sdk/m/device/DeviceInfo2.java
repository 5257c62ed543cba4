/*
 * Plain holder for one snapshot of device identifiers, filled by DeviceInfoCache.createInfo and
 * read back through the getters, for example by the checksum. String fields start as empty strings
 * and the numbers at zero, so an unfilled instance returns empty values rather than null.
 */
package com.alipay.sdk.m.device;

public class DeviceInfo2 {

    public String apdidToken = "";
    public String apdid = "";
    public String deviceId = "";
    public String utdid = "";
    /**
     * Milliseconds since the epoch at which DeviceInfoCache.createInfo built this snapshot.
     */
    public long timestamp = 0L;
    /**
     * createInfo stores the Adler-32 checksum of the other fields here, not a time.
     */
    public long updateTime = 0L;

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置更新时间
     */
    public void setUpdateTime(long t) {
        updateTime = t;
    }

    /**
     * 设置APDID 的token
     */
    public void setApdidToken(String s) {
        apdidToken = s;
    }

    /**
     * 获取apdid的token
     */
    public String getApdidToken() {
        return apdidToken;
    }

    /**
     * 设置时间戳
     */
    public void setTimestamp(long j) {
        timestamp = j;
    }

    /**
     * 设置apdid
     */
    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    /**
     * 获取UTDID
     */
    public String getUtdid() {
        return utdid;
    }

    /**
     * 设置设备id
     */
    public void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * 获取设备id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置UTDID
     */
    public void setUtdid(String id) {
        utdid = id;
    }

    /**
     * 获取APDID
     */
    public String getApdid() {
        return apdid;
    }
}
