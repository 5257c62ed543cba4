/*
 * Gathers device, OS, screen, carrier, network and app facts for ad requests from one process-wide
 * instance built on the application context. Most getters read system services or Build fields on
 * every call, so orientation or network type reflect the moment of the call. The udid is the one
 * value stored. Several getters are aliases of others, and the telephony getters fall back to
 * empty or zero when there is no TelephonyManager.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What the device tells the ad server about itself. Hardware identifiers that Android no longer
 * hands to apps (IMEI, IMSI, MAC, SSID) are sent empty; the install's own id stands in for them.
 */
public class DeviceInfo2 {
    public static final String SDK_VERSION = "4.0.0";
    public static final String API_VERSION = "1";

    /**
     * toString returns the ordinal, so UNKNOWN, ETHERNET, WIFI and MOBILE are sent as "0" to "3".
     * Reordering or inserting constants changes what goes out.
     */
    public enum NetworkType {
        UNKNOWN, ETHERNET, WIFI, MOBILE;

        @Override
        public String toString() {
            return String.valueOf(ordinal());
        }
    }

    private static DeviceInfo2 instance;
    private final Context context;
    private final TelephonyManager telephonyManager;

    private DeviceInfo2(Context context) {
        // Keeping the application context means the shared instance doesn't hold on to the
        // Activity that first asked for it.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Synchronized so two threads can't each build an instance. Only the first caller's context is
     * used, and later contexts are ignored.
     */
    public static synchronized DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }

    public static DeviceInfo2 from(Context context) {
        return getInstance(context);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getApiVersion() {
        return API_VERSION;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceMake() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public String getDeviceType() {
        return Build.DEVICE;
    }

    public String getOs() {
        return "android";
    }

    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getDisplay() {
        // Width then height in pixels for the current orientation, for example "1080x1920" in
        // portrait. Rotating the device swaps them.
        return context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** "p" for portrait, "l" for landscape, "u" when unknown. */
    public String getOrientation() {
        int o = context.getResources().getConfiguration().orientation;
        // Square or undefined configurations also give "u".
        return o == Configuration.ORIENTATION_PORTRAIT ? "p" : o == Configuration.ORIENTATION_LANDSCAPE ? "l" : "u";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An id made once per install and kept in the SDK's preferences. */
    public String getUdid() {
        // An empty stored value, as on a first run, creates a random UUID and stores it, so later
        // calls return that same id.
        String udid = PrefsHelper.getInstance(context).getString("ttsdk_udid", "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            PrefsHelper.putString(context, "ttsdk_udid", udid);
        }
        return udid;
    }

    public String getAUid() {
        return getAndroidId();
    }

    public String getAi() {
        return getAndroidId();
    }

    public boolean getDoNotTrack() {
        return false;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getSsid() {
        return "";
    }

    public String getNetworkOperator() {
        // The operator code as a string, for example "123456", which setMccCode and setMncCode
        // split. Without telephony this is empty.
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperator();
    }

    public String getMccMnc() {
        return getNetworkOperator();
    }

    public String getIsoCountryCode() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
    }

    public String getCarrierName() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    public int getCarrierType() {
        // Without telephony this is 0, the same value as PHONE_TYPE_NONE.
        return telephonyManager == null ? 0 : telephonyManager.getPhoneType();
    }

    public int getPhoneType() {
        return getCarrierType();
    }

    @SuppressWarnings("deprecation")
    public NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that isn't connected counts as UNKNOWN, the same as having no network
        // at all.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Every other type, including TYPE_MOBILE, Bluetooth or VPN, is reported as MOBILE.
            default:
                return NetworkType.MOBILE;
        }
    }

    @SuppressWarnings("deprecation")
    public int getDetailNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Unlike getNetworkType, this doesn't check isConnected, so a disconnected active network
        // still reports its subtype. No network gives 0.
        return info == null ? 0 : info.getSubtype();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, and a lookup failure gives "".
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The response format this device asks the ad server for. */
    public String getFormatHeader() {
        // name() returns the constant's declared name, "JSON", regardless of any toString
        // override.
        return ResponseFormat.JSON.name();
    }
}
