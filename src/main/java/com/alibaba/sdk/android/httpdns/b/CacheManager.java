/*
 * Static gate in front of a record store: init builds a DefaultRecordStore from the context and
 * keeps the given NetworkStatus, or NetworkStatus.getInstance() when none is given. The enabled
 * flag starts false and only setEnabled changes it. It gates reads alone: getRecords returns an
 * empty list while disabled, but addRecord and removeRecord still reach the store. Both store and
 * status fields start null, so init must run before any other call uses them.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.network.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static boolean enabled;
    private static RecordStore recordStore;
    /**
     * Starts true; setEnabled overwrites it together with enabled, so the two are always set as a
     * pair.
     */
    private static boolean allowStale = true;
    private static NetworkStatus config;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, NetworkStatus networkStatus) {
        recordStore = new DefaultRecordStore(context);
        config = networkStatus;
        if (config == null) {
            config = NetworkStatus.getInstance();
        }
    }

    public static void setEnabled(boolean isEnabled, boolean isAllowStale) {
        enabled = isEnabled;
        allowStale = isAllowStale;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAllowStale() {
        return allowStale;
    }

    public static String getClientIp() {
        return config.getNetworkKey();
    }

    public static List<DnsRecord> getRecords() {
        // A new list is filled on each call, so callers may change it without altering the store's
        // own list.
        ArrayList<DnsRecord> arrayList = new ArrayList<>();
        if (!enabled) {
            return arrayList;
        }
        arrayList.addAll(recordStore.getRecords());
        return arrayList;
    }

    public static void addRecord(DnsRecord dnsRecord) {
        if (dnsRecord == null) {
            return;
        }
        recordStore.addRecord(dnsRecord);
    }

    public static void removeRecord(DnsRecord dnsRecord) {
        if (dnsRecord == null) {
            return;
        }
        recordStore.removeRecord(dnsRecord);
    }

    public static void release(Context context) {
        if (context != null) {
            config.refresh(context);
        }
    }
}
