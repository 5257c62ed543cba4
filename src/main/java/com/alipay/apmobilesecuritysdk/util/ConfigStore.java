/*
 * Stores and reads string values under a name and sub-key, along two paths: a JSON object text
 * fetched by name through b_2.a, and a Context-based map written through e_2.b and read through
 * e_2.a. Values pass through c_2.b on the way in and c_2.e on the way out, each given c_2.a() as
 * first argument. The JSON pair locks on the class so their steps do not interleave, while the
 * Context pair takes no lock. Every method swallows all throwables, so a failure shows only as a
 * silent no-op or a null result.
 */
package com.alipay.apmobilesecuritysdk.util;

import android.content.Context;
import android.os.Environment;

import com.alipay.sdk.m.b0.b_2;
import com.alipay.sdk.m.b0.e_2;
import com.alipay.sdk.m.y.c_2;
import com.alipay.sdk.m.z.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {
    // Builds the encrypted JSON entry, then clears the stored copy in system properties and external storage.
    public static void putJsonValue(String str, String str2, String str3) {
        synchronized (ConfigStore.class) {
            if (a_2.c(str) || a_2.c(str2)) {
                return;
            }
            try {
                String stored = b_2.a(str);
                JSONObject jSONObject = new JSONObject();
                // Starts from the stored text when a_2.f accepts it, and text that fails to parse
                // falls back to an empty object, so a corrupt entry is dropped instead of aborting
                // the call.
                if (a_2.f(stored)) {
                    try {
                        jSONObject = new JSONObject(stored);
                    } catch (Exception unused) {
                        jSONObject = new JSONObject();
                    }
                }
                // The value goes through c_2.b here, so getJsonValue must apply c_2.e with the
                // same c_2.a() argument to get it back.
                jSONObject.put(str2, c_2.b(c_2.a(), str3));
                jSONObject.toString();
                try {
                    System.clearProperty(str);
                } catch (Throwable unused) {
                }
                // This c_2 comes from package b0, not the imported c_2 from package y, and it
                // gates the external-storage step; it is checked again inside the try.
                if (com.alipay.sdk.m.b0.c_2.b()) {
                    // The path is a hidden directory named after the name argument, so a name of
                    // foo gives .SystemConfig/foo under external storage.
                    String path = ".SystemConfig" + File.separator + str;
                    try {
                        if (com.alipay.sdk.m.b0.c_2.b()) {
                            File file = new File(Environment.getExternalStorageDirectory(), path);
                            // Only a regular file is deleted, and a directory at that path is left
                            // alone.
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Writes a one-entry map under the file-level name str; nothing happens with a null context or
     * when a_2.c holds for either name.
     */
    public static void putSecureValue(Context context, String str, String str2, String str3) {
        if (!a_2.c(str) && !a_2.c(str2) && context != null) {
            try {
                String b4 = c_2.b(c_2.a(), str3);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(str2, b4);
                e_2.b(context, str, hashMap);
            } catch (Throwable unused) {
            }
        }
    }

    public static String getJsonValue(String str, String str2) {
        synchronized (ConfigStore.class) {
            if (a_2.c(str) || a_2.c(str2)) {
                return null;
            }
            try {
                String a4 = b_2.a(str);
                if (a_2.c(a4)) {
                    return null;
                }
                // getString throws when the sub-key is absent, and the catch turns that into null,
                // just like missing stored text.
                String string = new JSONObject(a4).getString(str2);
                if (a_2.c(string)) {
                    return null;
                }
                return c_2.e(c_2.a(), string);
            } catch (Throwable unused) {
                return null;
            }
        }
    }

    public static String getSecureValue(Context context, String str, String str2) {
        if (context != null && !a_2.c(str) && !a_2.c(str2)) {
            try {
                // Passes "" as the fallback, so an absent entry is caught by the a_2.c check
                // before c_2.e is reached.
                String a4 = e_2.a(context, str, str2, "");
                if (a_2.c(a4)) {
                    return null;
                }
                return c_2.e(c_2.a(), a4);
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }
}
