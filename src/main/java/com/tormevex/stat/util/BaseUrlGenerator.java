/*
 * Collects request parameters in a shared map and turns them into a URL query string. Setters go
 * through addParam, which drops null or empty values. generate first clears the map and calls the
 * appendParams hook, then joins each key and its encoded value with '&'. Because prepare clears
 * the map, values set before generate survive only if appendParams adds them again.
 */
package com.tormevex.stat.util;

import android.net.Uri;

import com.tormevex.base.util.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for composing UrlGenerator classes.
 */
public abstract class BaseUrlGenerator {
    public Map<String, String> params;

    public BaseUrlGenerator() {
        params = new HashMap<String, String>();
    }

    /**
     * Null or empty values are skipped, and a repeated key replaces its earlier value.
     */
    public void addParam(final String key, final String value) {
        if (!(value == null || Strings.isEmpty(value))) {
            params.put(key, value);
        }
    }

    public void setAuid(final String auid) {
        addParam("auid", auid);
    }

    public void setVersion(final String version) {
        addParam("version", version);
    }

    public void setAv(final String av) {
        addParam("av", av);
    }

    /**
     * Joins the values with commas, e.g. ("a", "b") gives "a,b"; a null or empty array adds
     * nothing.
     */
    public void setDn(final String... dn) {
        StringBuilder sb = new StringBuilder();
        if (!(dn == null || dn.length < 1)) {
            for (int i = 0; i < dn.length - 1; i++) {
                sb.append(dn[i]);
                sb.append(",");
            }
            sb.append(dn[dn.length - 1]);
            addParam("dn", sb.toString());
        }
    }

    /**
     * Only true adds the parameter, as "1"; false leaves any earlier value in place.
     */
    public void setDnt(final boolean dnt) {
        if (dnt) {
            addParam("dnt", "1");
        }
    }

    public void setAndroidPermsExtStorage(final boolean perms) {
        addParam("android_perms_ext_storage", perms ? "1" : "0");
    }

    public void setOsv(final String osv) {
        addParam("osv", osv);
    }

    public void setOsvs(final String osvs) {
        addParam("osvs", osvs);
    }

    public void setUdid(final String udid) {
        addParam("udid", udid);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Adds the generator's own parameters; subclasses override it. */
    public void appendParams() {
    }

    /** Fills the parameters afresh. */
    public void prepare() {
        params.clear();
        appendParams();
    }

    /** Fills the parameters afresh and gives them as a query string. */
    public String generate() {
        prepare();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only the value is encoded and the key goes in raw; the order follows the HashMap, so
            // it is not fixed.
            sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    public String build() {
        return generate();
    }
}
