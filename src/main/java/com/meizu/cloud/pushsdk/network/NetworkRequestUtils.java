/*
 * Runs blocking HTTP requests over HttpURLConnection and turns each outcome into a Response2
 * instead of throwing. performGet builds a query string from a parameter map and wraps the URL in
 * a Request2 with fixed 5000 ms timeouts. It then hands that request to performRequest.
 * performRequest copies the request's settings onto a connection, writes any body, reads the whole
 * reply as text through readStream, and records the status, message, body and headers. Exceptions
 * raised during the exchange come back inside the returned Response2.
 */
package com.meizu.cloud.pushsdk.network;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class NetworkRequestUtils {

    /**
     * Reads the stream line by line in the platform default charset and joins the lines with no
     * separator, so a reply of "a\nb" becomes "ab". If an IOException occurs part way through, it
     * is printed and the text read so far is returned, which may be empty.
     */
    private static String readStream(InputStream in){
        int remainder = 102 % 2;
        if (remainder != 0) {
            int scratch = remainder * 88 | 0x78;
        }
        int nextRemainder = 34 % 2;
        if (nextRemainder != 0) {
            int nextScratch = nextRemainder ^ 0x52 ^ 0x38 ^ 0x50;
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = bufferedReader.readLine())!=null) {
                sb.append(line);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static Response2 performRequest(Request2 request) {
        int remainder = 20 % 2;
        if (remainder != 0) {
            int scratch = (((remainder | 0x60) & 0x64) + 107) * 76;
        }
        int nextRemainder = 206 % 2;
        if (nextRemainder != 0) {
            nextRemainder += 105;
            int nextScratch = (nextRemainder + 18 + 105) * 38;
        }
        HttpURLConnection urlConnection = null;
        DataOutputStream dataOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        // A null request yields null rather than a Response2, so callers of performRequest can
        // receive either.
        if(request == null)
            return null;
        Log.d("NetworkRequestUtils", "networking request url:"+request.getUrl());
        Log.d("NetworkRequestUtils","networking request parameters:"+request.getBody());
        try {
            urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            urlConnection.setRequestMethod(request.getMethod());
            // Zero counts as unset for both timeouts and both streaming sizes, so the connection
            // keeps its own default and only nonzero values are applied.
            if (request.getConnectTimeout() != 0)
                urlConnection.setConnectTimeout(request.getConnectTimeout());
            if (request.getReadTimeout() != 0)
                urlConnection.setReadTimeout(request.getReadTimeout());
            if (request.getChunkedStreamingMode() != 0)
                urlConnection.setChunkedStreamingMode(request.getChunkedStreamingMode());
            if (request.getFixedLengthStreamingMode() != 0)
                urlConnection.setFixedLengthStreamingMode(request.getFixedLengthStreamingMode());
            urlConnection.setUseCaches(request.isUseCaches());
            urlConnection.setDoInput(request.isDoInput());
            urlConnection.setDoOutput(request.isDoOutput());

            // Keys and values are cast to String. A non-String entry throws ClassCastException,
            // which the catch below turns into an error response.
            if(request.getRequestProperties() != null){
                for (Map.Entry entry:(Set<Map.Entry>) request.getRequestProperties().entrySet()){
                    urlConnection.setRequestProperty((String)entry.getKey(),(String)entry.getValue());
                }
            }
            // The body is written before getResponseCode, which is the call that completes the
            // exchange and reads the status.
            if(request.getBody() != null){
                dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
                dataOutputStream.write(request.getBody());
                dataOutputStream.flush();
            }
            int status = urlConnection.getResponseCode();
            // Only status 200 reads the normal input stream. Any other status, including other 2xx
            // codes, reads the error stream, so the server's error text still ends up in the body.
            if (status == HttpURLConnection.HTTP_OK) {
                bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            }else {
                bufferedInputStream = new BufferedInputStream(urlConnection.getErrorStream());
            }
            String body = readStream(bufferedInputStream);
            return new Response2.ResponseBuilder()
                    .setRequest(request)
                    .setCode(status)
                    .setMessage(urlConnection.getResponseMessage())
                    .setBody(body)
                    .setHeaderFields(urlConnection.getHeaderFields()).build();
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a timeout, becomes a response with only
            // the exception and its message set. The code stays 0 and the body stays null.
            e.printStackTrace();
            return new Response2.ResponseBuilder().setException(e).setMessage(e.getMessage()).build();
        }finally {
            // Runs on both paths. The connection is released first, then whichever streams were
            // opened are closed. A failure while closing is only printed and does not change the
            // returned response.
            if(urlConnection != null)
                urlConnection.disconnect();
            try {
                if(dataOutputStream != null)
                    dataOutputStream.close();
                if(bufferedInputStream != null)
                    bufferedInputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    public static Response2 performGet(String url, HashMap headers, HashMap params) {
        int remainder = 48 % 2;
        if (remainder != 0) {
            int scratch = (remainder | 0x45) * 51 * 47 * 32;
        }
        int nextRemainder = 16 % 2;
        if (nextRemainder != 0) {
            nextRemainder += 19;
            int nextScratch = 83 - (nextRemainder + 91 ^ 0x6f);
        }
        if (params!=null) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : params.entrySet()) {
                Map.Entry entry = (Map.Entry)obj;
                builder.append(Uri.encode((String)entry.getKey())).append("=").append(Uri.encode((String)entry.getValue())).append("&");
            }
            String queryUrl = url + "?";
            url = queryUrl + builder.toString();
            url = url.substring(0, url.length() - 1);
        }

        // The request keeps the builder's default GET method. headers may be null, in which case
        // performRequest sets no request properties.
        return
                performRequest(new Request2.RequestBuilder2(url)
                        .setConnectTimeout(5000)
                        .setReadTimeout(5000)
                        .setRequestProperties(headers).build());
    }
}
