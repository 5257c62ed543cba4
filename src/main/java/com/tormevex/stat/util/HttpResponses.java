/*
 * Turns a DownloadResponse's raw content into a Bitmap, a JSONObject or a UTF-8 string, and each
 * method returns null for a null response.
 */
package com.tormevex.stat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helpers for converting download responses into other types.
 */
public final class HttpResponses {


    /**
     * Converts a HTTP response to a bitmap.
     *
     * @return the bitmap.
     */
    public static Bitmap decodeBitmap(DownloadResponse response) {
        if (response == null)
            return null;

        byte[] imageBytes = response.getContent();
        // BitmapFactory returns null when the bytes are not a decodable image, so callers must
        // handle null even for a non-null response.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Converts a HTTPResponse into a JSON object.
     *
     * @param response the response.
     * @return The JSONOBject.
     */
    public static JSONObject toJsonObject(DownloadResponse response) {
        if (response == null)
            return null;

        try {
            // Reads the body through readBodyAsString; malformed JSON or any other exception
            // inside the try comes back as null.
            String ret = readBodyAsString(response);
            JSONTokener jsonTokener = new JSONTokener(ret);
            return new JSONObject(jsonTokener);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readBodyAsString(DownloadResponse response) {

        if (response == null)
            return null;

        try {
            byte[] content = response.getContent();
            // Content is always decoded as UTF-8, and any exception, such as null content, yields
            // null.
            return new String(content, "UTF-8");
        } catch (Exception e) {
            return null;
        }

    }

}
