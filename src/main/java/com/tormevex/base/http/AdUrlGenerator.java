/*
 * Builds the query parameters of an ad request on top of BaseUrlGenerator: each setter maps one
 * value to a short key through addParam, so a subclass calls the setters it needs and the base
 * class assembles them. Device data comes from ClientMetadata and from the TelephonyManager and
 * WifiManager fetched once in the constructor. Operator codes are split into a three-character MCC
 * and the rest as MNC, and the same split chooses the cell-location branch. The Wi-Fi MAC address
 * and SSID are cached in static fields and in SDK preferences, and collectWifiInfo reads them only
 * after the privacy agreement is accepted.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.UserConfig;
import com.tormevex.stat.util.BaseUrlGenerator;

public abstract class AdUrlGenerator extends BaseUrlGenerator {
    public static final String NETWORK_CODE_CDMA = "01";
    public static final String NETWORK_CODE_GSM = "00";
    public static final String NETWORK_CODE_TD = "03";
    public Context context;
    /**
     * Shared by every instance and written only by collectWifiInfo, so its value outlives the
     * generator that filled it.
     */
    public static String macAddress;
    public TelephonyManager telephonyManager;
    public static String wifiSsid;
    public WifiManager wifiManager;

    /**
     * Gives an empty string rather than null until collectWifiInfo has run.
     */
    public static String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Both system services are looked up once here and used by every telephony and Wi-Fi method,
     * so the context must be non-null.
     */
    public AdUrlGenerator(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** The parameters every request carries, sent even before the privacy agreement. */
    public void appendBaseParams() {
        ClientMetadata metadata = ClientMetadata.getInstance(context);
        setAuid(metadata.getAuid());
        setVersion(UserConfig.version);
        setAv(metadata.getV());
        setOs("android");
        setOsv(metadata.getOsVersion());
        setPackageName(context.getPackageName());
        addParam("product", UserConfig.product);
        addParam("channel", UserConfig.channel);
    }

    /** The three feedback click events, sent as "fb1".."fb3". */
    public void setFbClickEvent(String[] events) {
        // A null array adds nothing, and any length is taken; the key number is the index plus
        // one, so {"a","b"} adds fb1=a and fb2=b.
        for (int i = 0; events != null && i < events.length; i++) {
            addParam("fb" + (i + 1), events[i]);
        }
    }

    public void setBigKHz(String bigKHz) {
        addParam("bkhz", bigKHz);
    }

    public void setV(String v) {
        addParam("v", v);
    }

    public void setUTCOffsetSeconds(int seconds) {
        addParam("utc", String.valueOf(seconds));
    }

    public void setNetVersion(String version) {
        addParam("nv", version);
    }

    // The first three digits of an operator code are the MCC, the rest the MNC
    public final int getPrefixLength(String operatorString) {
        // Capping at the length keeps substring inside the string: "46001" gives 3, "46" gives 2.
        return Math.min(3, operatorString.length());
    }

    public void setMcc(String mcc) {
        // For "310260" this sends "310"; a null code sends an empty value instead of failing.
        addParam("mcc", mcc == null ? "" : mcc.substring(0, getPrefixLength(mcc)));
    }

    public void setMnc(String mnc) {
        // For "310260" this sends "260"; a code of three characters or fewer sends an empty MNC.
        addParam("mnc", mnc == null ? "" : mnc.substring(getPrefixLength(mnc)));
    }

    public void setIsoCountry(String isoCountry) {
        addParam("iso", isoCountry);
    }

    public void setCountry(String country) {
        addParam("cn", country);
    }

    public void setCellLocation() {
        try {
            String operatorString = getOperatorCode();
            // statusCode is the MNC part of the operator code, compared with the two network
            // constants to pick which cell-location type to read.
            String statusCode = operatorString == null ? "" : operatorString.substring(getPrefixLength(operatorString));
            // When the MNC matches neither constant a CDMA location is tried, sending the network
            // id as lac and the base station id integer-divided by 16 as cid (4660 becomes 291);
            // when it matches either, a GSM location is tried. A null location or one of the other
            // type adds nothing.
            if (!NETWORK_CODE_GSM.equalsIgnoreCase(statusCode) && !NETWORK_CODE_CDMA.equalsIgnoreCase(statusCode)) {
                if (this.telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                    CdmaCellLocation loc = (CdmaCellLocation) this.telephonyManager.getCellLocation();
                    if (loc != null) {
                        int nid = loc.getNetworkId();
                        int bid = loc.getBaseStationId() / 16;
                        addParam("lac", String.valueOf(nid));
                        addParam("cid", String.valueOf(bid));
                        return;
                    }
                }
            } else if (this.telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation loc2 = (GsmCellLocation) this.telephonyManager.getCellLocation();
                int lac;
                int cid;
                if (loc2 != null) {
                    lac = loc2.getLac();
                    cid = loc2.getCid();
                    addParam("lac", String.valueOf(lac));
                    addParam("cid", String.valueOf(cid));
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a SecurityException from getCellLocation without location
            // permission, is logged and leaves lac and cid unset.
            Log.w("Getting pos id fails ", e);
        }
    }

    public void setOs(String os) {
        addParam("o", os);
    }

    public void setScreenDensity(float density) {
        // Concatenation uses Float.toString, so a density of 2 is sent as "2.0".
        addParam("sc_a", density + "");
    }

    public void setQuery(String query) {
        addParam("q", query);
    }

    public final void putTypedParam(String key, ClientMetadata.TTNetworkType networkType) {
        addParam(key, networkType.toString());
    }

    public void setDataConnectionType(int dataConnectionType) {
        addParam("dct", String.valueOf(dataConnectionType));
    }

    public void setConnectionType(ClientMetadata.TTNetworkType networkType) {
        putTypedParam("ct", networkType);
    }

    public void setImei(String imei) {
        addParam("imei", imei);
    }

    public void setLocation(Location location) {
        if (location != null) {
            // Sent as "latitude,longitude", with the accuracy in meters truncated to an int, so
            // 12.7 becomes "12"; a null location adds neither key.
            addParam("ll", location.getLatitude() + "," + location.getLongitude());
            addParam("lla", "" + ((int) location.getAccuracy()));
        }
    }

    public void setZone(String clientTimezone) {
        addParam("z", clientTimezone);
    }

    public void setPackageName(String pkn) {
        addParam("pkn", pkn);
    }

    public void setRoaming(boolean roaming) {
        // Only true adds mr=1; false omits the key rather than sending 0.
        if (roaming) {
            addParam("mr", "1");
        }
    }

    public String getOperatorCode() {
        String operatorCode = this.telephonyManager.getNetworkOperator();
        // For a CDMA phone with a ready SIM the SIM operator replaces the network operator; in
        // every other case the network operator is returned as is.
        if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            if (this.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return this.telephonyManager.getSimOperator();
            }
        }
        return operatorCode;
    }

    public void collectWifiInfo() {
        // Without the agreement or a WifiManager no "wifi" parameter is added and the static
        // fields are left untouched.
        if (!SuperDataMan.isPrivacyAgreementAccepted() || this.wifiManager == null) {
            return;
        }
        StringBuilder wifiInfo = new StringBuilder("");
        // Stored preferences take priority: once a MAC is saved, WifiManager is not queried again
        // and the saved SSID is used as loaded.
        macAddress = SuperDataMan.getAdSdkPref("app_mac", null);
        wifiSsid = SuperDataMan.getAdSdkPref("app_ssid", null);
        if (macAddress == null) {
            WifiInfo info = this.wifiManager.getConnectionInfo();
            // The placeholder is neither stored nor sent here, so the next call queries
            // WifiManager again.
            if (info == null) {
                macAddress = "00:00:00:00:00:00";
                return;
            }
            macAddress = info.getMacAddress();
            if (wifiSsid == null) {
                wifiSsid = info.getSSID();
            }
            // Empty values are normalized before saving so later calls reuse them instead of
            // querying again.
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = "00:00:00:00:00:00";
            }
            if (TextUtils.isEmpty(wifiSsid)) {
                wifiSsid = "";
            }
            SuperDataMan.setAdSdkPref("app_mac", macAddress);
            SuperDataMan.setAdSdkPref("app_ssid", wifiSsid);
        }
        // Sent as "mac,ssid" in one parameter.
        wifiInfo.append(macAddress);
        wifiInfo.append(",").append(wifiSsid);
        addParam("wifi", wifiInfo.toString());
    }
}
