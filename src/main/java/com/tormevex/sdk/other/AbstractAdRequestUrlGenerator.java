/*
 * Turns device, app and network facts into named query parameters through UrlBuilder.addParam,
 * with one setter per parameter, so a subclass decides which setters it calls. The protected
 * fields hold state for subclasses, while the setters write straight to the builder. encrypt hands
 * a finished URL to UrlEncryptor.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.location.Location;

/**
 * Parameters of an ad request: the ad unit, keywords, location and what the device reports about
 * itself. Subclasses choose the path and which parameters go out.
 */
public abstract class AbstractAdRequestUrlGenerator extends UrlBuilder {
    /**
     * setWifi reads this to check the connection at the moment it is called.
     */
    protected Context mContext;
    protected String mAdUnitId;
    protected String mKeywords;
    protected Location mLocation;

    public AbstractAdRequestUrlGenerator(Context context) {
        mContext = context;
    }

    /**
     * Only stores the id for a subclass to use. Unlike setAdUnitId, it adds no parameter.
     */
    public AbstractAdRequestUrlGenerator withAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    /** The query is sent encoded, as UrlEncryptor writes it. */
    public String encrypt(String url) {
        return UrlEncryptor.appendEncodedQuery(url);
    }

    public void setAdUnitId(String adUnitId) {
        addParam("id", adUnitId);
    }

    public void setKeywords(String keywords) {
        addParam("q", keywords);
    }

    public void setSdkVersion(String sdkVersion) {
        addParam("nv", sdkVersion);
    }

    /** Manufacturer, model and product, comma separated. */
    public void setDeviceInfo(String[] info) {
        StringBuilder sb = new StringBuilder();
        // Commas go only between entries, so {"a", null, "c"} becomes "a,,c" and each value keeps
        // its slot. An empty array gives an empty value.
        for (int i = 0; i < info.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(info[i] == null ? "" : info[i]);
        }
        addParam("dn", sb.toString());
    }

    public void setAUid(String auid) {
        addParam("auid", auid);
    }

    public void setDoNotTrack(boolean dnt) {
        // When false, nothing is added, so the parameter is absent rather than "0".
        if (dnt) {
            addParam("dnt", "1");
        }
    }

    public void setTimezone(String timezone) {
        addParam("z", timezone);
    }

    public void setOrientation(String orientation) {
        addParam("o", orientation);
    }

    public void setDensity(float density) {
        // Sent as Java float text, so a density of 2 goes out as "2.0".
        addParam("sc_a", String.valueOf(density));
    }

    /** The first three digits of an MCC/MNC code are the MCC. */
    public void setMccCode(String mccMnc) {
        // Shorter codes are cut at their own length: "123456" gives "123" and "12" gives "12".
        // Null gives an empty value.
        addParam("mcc", mccMnc == null ? "" : mccMnc.substring(0, Math.min(3, mccMnc.length())));
    }

    public void setMncCode(String mccMnc) {
        // Takes whatever follows the first three characters, so "123456" gives "456". A code of
        // three characters or fewer gives an empty value.
        addParam("mnc", mccMnc == null ? "" : mccMnc.substring(Math.min(3, mccMnc.length())));
    }

    public void setIsoCountryCode(String iso) {
        addParam("iso", iso);
    }

    public void setCarrierName(String carrierName) {
        addParam("cn", carrierName);
    }

    public void setNetworkType(DeviceInfo2.NetworkType networkType) {
        // Sent as the enum's toString, which is its ordinal, so WIFI goes out as "2".
        addParam("ct", networkType == null ? null : networkType.toString());
    }

    public void setDetailNetworkType(int detailNetworkType) {
        addParam("dct", String.valueOf(detailNetworkType));
    }

    public void setAppVersion(String appVersion) {
        addParam("av", appVersion);
    }

    public void setPackage(String packageName) {
        addParam("pkn", packageName);
    }

    public void setWifi() {
        addParam("wifi", NetworkUtils.isWifi(mContext) ? "1" : "0");
    }

    public void setImei(String imei) {
        addParam("imei", imei);
    }
}
