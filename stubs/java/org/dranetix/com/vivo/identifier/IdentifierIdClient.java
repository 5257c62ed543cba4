package org.dranetix.com.vivo.identifier;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the phone maker's advertising-id (OAID) client, a device service no registry
 * serves. This host has no such service, so no client is found and IdentifierManager answers
 * null / false.
 */
public class IdentifierIdClient {
    public static IdentifierIdClient getInstance(Context context) {
        return null;
    }

    public static IdentifierIdClient getAltInstance(Context context) {
        return null;
    }

    public static boolean isSupported() {
        return false;
    }

    public String getFirstId() { return null; }
    public String getSecondId() { return null; }
    public String getThirdId() { return null; }
    public String getFourthId() { return null; }
    public String getFifthId() { return null; }
    public String getSixthId() { return null; }
    public String getSeventhId() { return null; }
    public String getEighthId() { return null; }
    public String getNinthId() { return null; }
    public String getTenthId() { return null; }

    public boolean checkIdSupport(List<String> names) {
        return false;
    }

    public List getIds(List<String> names) {
        return null;
    }
}
