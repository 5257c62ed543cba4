/*
 * Produces identifiers for the SDK: generateUuid returns a fresh 32-character hex id on each call,
 * while getDeviceId returns one id that is kept across launches. getDeviceId tries a static
 * in-memory cache first, then the value saved through SharedPrefs under "key_d_i_u". Only when
 * both are empty does it build a new id with createDeviceId and store it back. Each method catches
 * Throwable, hands it to ExceptionProcessor and returns null instead of throwing.
 */
package com.mobile.auth.digest;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Empty until getDeviceId first fills it; after that the cached value is returned without
     * reading storage.
     */
    private static String cachedDeviceId = "";

    private static final String TAG = "com.mobile.auth.c.e";

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public static String generateUuid() {
        String uuid;
        try {
            uuid = UUID.randomUUID().toString();
            try {
                // Hashes the random UUID text plus the current time and a random double into a
                // name-based (MD5, version 3) UUID; if this step throws, the plain random UUID is
                // kept.
                uuid = UUID.nameUUIDFromBytes(
                        (uuid + System.currentTimeMillis() + Math.random()).getBytes(StandardCharsets.UTF_8))
                        .toString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (!TextUtils.isEmpty(uuid)) {
                // Removing the dashes turns the 36-character UUID form into 32 hex characters,
                // e.g. 123e4567-e89b-... becomes 123e4567e89b....
                uuid = uuid.replace("-", "");
            }
            return uuid;
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        try {
            // The assignment inside the condition runs only when the cache is empty, so storage is
            // read just once; a stored empty string (the load default) falls through to creating a
            // new id.
            if (TextUtils.isEmpty(cachedDeviceId) && TextUtils.isEmpty(cachedDeviceId = loadDeviceId(context))) {
                cachedDeviceId = createDeviceId(context);
                // Saving right after creation means later process starts load this id instead of
                // making another; saveDeviceId skips empty ids and a null context.
                saveDeviceId(context, cachedDeviceId);
            }
            return cachedDeviceId;
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }


    private static String toHex(String key) {
        try {
            char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6',
                    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try {
                byte[] data = ByteConverter.toBytes(key);
                int l = data.length;
                // The output buffer holds two hex characters per byte of data.
                char[] out = new char[l << 1];
                for (int i = 0, j = 0; i < l / 2; i++) {
                    out[j++] = hexChars[(0xF0 & data[i]) >>> 4];
                    out[j++] = hexChars[0x0F & data[i]];
                }
                String os = new String(out);
                // Re-decodes the ISO-8859-1 bytes as UTF-8; for ASCII hex digits this leaves the
                // text unchanged.
                return new String(os.trim().getBytes(Charset.forName("ISO-8859-1")),
                        Charset.forName("UTF-8"));
            } catch (Exception ignored) {
            }
            // Any exception inside the conversion ends here with null.
            return null;
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    private static void saveDeviceId(Context context, String deviceId) {
        try {
            if (!TextUtils.isEmpty(deviceId) && context != null) {
                SharedPrefs.putString2(context, "key_d_i_u", deviceId);
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
        }
    }

    private static String loadDeviceId(Context context) {
        try {
            // Returns "" when nothing was saved, which getDeviceId treats as no stored id.
            return SharedPrefs.getString2(context, "key_d_i_u", "");
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    private static String createDeviceId(Context context) {
        try {
            // "default" is appended to the UUID before hex conversion, and it is also the fallback
            // id returned if that step throws.
            String key = "default";
            try {
                String uuid = UUID.randomUUID().toString();
                String hexId = toHex(uuid + key);
                if (!TextUtils.isEmpty(uuid)) {
                    return hexId;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return key;
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }
}
