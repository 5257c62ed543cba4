/*
 * Converts a downloaded response into a bitmap, a JSON object or text. getBodyString chooses
 * between gunzip and plain UTF-8 decoding from the response's gzip flag, and toJson parses that
 * text. Each of the three response converters returns null for a null response.
 */
package com.tormevex.base.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>
 * HTTP Response utilities.
 * </p>
 */
public final class HttpResponses {


  /**
   * Get response body as a {@link Bitmap} from a {@link DownloadResponse}.
   * @param request
   * @return Associated bitmap, or null if the response is null
   */
  public static Bitmap toBitmap(final DownloadResponse request) {
    if (request == null) {
      return null;
    }
    byte[] data = request.getBytes();
    // BitmapFactory returns null when the bytes are not a decodable image, so callers can get null
    // even for a non-null response.
    return BitmapFactory.decodeByteArray(data, 0, data.length);
  }

  public static JSONObject toJson(final DownloadResponse request) {
    if (request == null) {
      return null;
    }

    // Stays null if decoding or parsing throws, so a malformed or undecodable body yields null
    // instead of an exception.
    JSONObject response = null;
    try {
      String json = getBodyString(request);
      JSONTokener tokener = new JSONTokener(json);
      response = new JSONObject(tokener);
    }
    catch (Exception e) {
    }
    return response;
  }

  public static String getBodyString(final DownloadResponse request) {
    if (request == null) {
      return null;
    }

    // The gzip flag on the response decides which decoder runs. A failed decompression returns
    // null.
    if (request.isGzipped()) {
      try {
        String body = gunzip(request.getBytes());
        return body;
      } catch (IOException e) {
        return null;
      }
    }
    else {
      try {
        // Names the charset as a string, so the checked encoding exception has to be caught here.
        return new String(request.getBytes(), "UTF-8");
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * The GZIPInputStream constructor reads the gzip header, so bad input throws IOException before
   * any text is read. Lines are re-joined with "\r\n" after every line, so "a\nb" becomes
   * "a\r\nb\r\n". A failure while reading returns null.
   */
  public static String gunzip(byte[] input) throws IOException {
    GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(input));
    InputStreamReader ir = new InputStreamReader(in, "utf-8");
    BufferedReader reader = new BufferedReader(ir);

    StringBuilder result = new StringBuilder();
    try {
      String temp;
      while ((temp = reader.readLine()) != null) {
        result.append(temp).append("\r\n");
      }

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    finally {
      // Closing the reader closes the wrapped reader and streams down the chain. An IOException
      // from closing still propagates to the caller.
      reader.close();
      in.close();
    }

    return result.toString();
  }

}
