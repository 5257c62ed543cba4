/*
 * Gathers device, install and network facts on demand; nothing is cached except the single
 * instance and the ids kept in the app's preferences. Each process gets one instance from
 * getInstance, holding the application context and the telephony service. SuperDataMan's
 * preference store supplies the install id, the OAID and the stored feedback click events. Most
 * getters read system state afresh on each call.
 */
package com.tormevex.base.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormevex.base.UserConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Facts about this device and install that requests and device ids are built from. Values that
 * the system does not give (the IMEI on current Android) are empty.
 */
public class ClientMetadata {

    /** Kind of the active network, as the "ct" parameter sends it. */
    public enum TTNetworkType {
        /**
         * The codes are strings, so toString, and with it string concatenation, gives "2" for
         * WIFI.
         */
        UNKNOWN("0"), ETHERNET("1"), WIFI("2"), MOBILE("3");

        public final String code;

        TTNetworkType(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ClientMetadata instance;

    public final Context context;
    public final TelephonyManager telephonyManager;

    public ClientMetadata(Context context) {
        // Only the application context is kept, so an activity passed in is not held for the life
        // of the process.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ClientMetadata getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientMetadata.class) {
                if (instance == null) {
                    // The first caller's context wins; contexts passed later are ignored.
                    instance = new ClientMetadata(context);
                }
            }
        }
        return instance;
    }

    public static ClientMetadata from(Context context) {
        return getInstance(context);
    }

    /** A random id of this install, made once and kept. */
    public String getAuid() {
        String auid = SuperDataMan.getPref("auid", "");
        if (TextUtils.isEmpty(auid)) {
            // A random UUID without dashes is 32 hex characters; it lives in the app's
            // preferences, so clearing app data makes a new one.
            auid = UUID.randomUUID().toString().replace("-", "");
            SuperDataMan.savePref("auid", auid);
        }
        return auid;
    }

    public String getImei() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may give null, which becomes "" like the other absent values.
        return id == null ? "" : id;
    }

    /** The OAID that the device-identifier SDK gave (MiitHelper), or "". */
    public String getOaid() {
        return SuperDataMan.getPref("ttsdk_oaid", "");
    }

    /** The best device id: the OAID, else the Android id. */
    public String getPrimaryId() {
        String oaid = getOaid();
        // With no OAID stored the Android id is used, so the same device can report a different
        // primary id once the OAID arrives.
        return TextUtils.isEmpty(oaid) ? getAndroidId() : oaid;
    }

    public String getSecondaryId() {
        return getAuid();
    }

    public String getAppVersion() {
        return UserConfig.version;
    }

    public String getChannel() {
        return UserConfig.channel;
    }

    /** The app's version code. */
    public String getV() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the older int field; any lookup failure gives "".
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public float getScreenDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getNetworkOperator() {
        // The operator code comes from the telephony service and may be empty without a SIM.
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperator();
    }

    public String getIsoCountry() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The system type of the active network, or -1 with none. */
    public int getDataConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The value is a ConnectivityManager TYPE_ constant, for example 1 for Wi-Fi and 0 for
        // mobile, not a TTNetworkType code.
        return info == null ? -1 : info.getType();
    }

    public int getUTCOffsetSeconds() {
        // The offset includes daylight saving at this moment; UTC+8 gives 28800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** The highest CPU clock in kHz, or "" when the system does not tell. */
    public String getBigKHz() {
        long max = 0;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader r = new BufferedReader(new FileReader(f))) {
                // A core whose file is missing or empty throws and is skipped; cores reporting
                // 1804800 and 2841600 give "2841600".
                max = Math.max(max, Long.parseLong(r.readLine().trim()));
            } catch (Exception ignored) {
            }
        }
        return max > 0 ? String.valueOf(max) : "";
    }

    /** The first three feedback click events, as stored under fb_click_event_1..3 ("" when unset). */
    public String getFbClickEventFirst() {
        return SuperDataMan.getPref("fb_click_event_1", "");
    }

    public String getFbClickEventSecond() {
        return SuperDataMan.getPref("fb_click_event_2", "");
    }

    public String getFbClickEventThird() {
        return SuperDataMan.getPref("fb_click_event_3", "");
    }
}
