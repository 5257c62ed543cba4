package com.tormevex.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormevex.sdk.common.AppPaths;
import com.tormevex.sdk.extra.common.LocationParams;
import com.tormevex.sdk.extra.common.RequestParams;
import com.tormevex.sdk.nativeads.TTUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdInfoReporter {
    

    private void postInfo(String zoneId, Integer sequence, Context c, final AdInfoCallback callback) {

        String url = "https://" + AppPaths.host + "/ads/rt.s?id=" + zoneId;
        // The sq parameter is present only when a sequence is given.
        if (sequence != null) {
            url = url + "&sq=" + sequence;
        }
        // fts comes from TTUtils.getAdFirstTimeStamp; tts is the current time in milliseconds.
        url = url + "&tver=v4&fts=" + TTUtils.getAdFirstTimeStamp(c) + "&tts=" + System.currentTimeMillis();
        List<NameValuePair> params = buildParams(c);

        HttpPost request = new HttpPost(url);
        TrackerReporter.initTracker(c);

        try {
            request.setEntity(new UrlEncodedFormEntity(params));
            PostInfoTask postInfoTask = new PostInfoTask(c, callback, zoneId);
            TaskExecutor.execute(postInfoTask, request);

        } catch (Exception e) {
            // Failure to build or queue the request is reported synchronously on the caller's
            // thread, not through onPostExecute.
            Logger2.log("Failed to post ad info : " + url);
            callback.onAdFailed(null,c);
        }
    }

    public void reportInfo(String zoneId, Integer sequence, Context context,AdInfoCallback callback) {

        postInfo(zoneId, sequence, context, callback);
    }


    /**
     * Optional fields are added only when non-empty. The outer catch returns whatever was added
     * before a failure, while the inner catches keep a failure in location, stored-id or
     * request-info lookup from dropping the fields after it.
     */
    private List<NameValuePair> buildParams(Context context) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        DeviceInfo2 deviceParams = DeviceInfo2.from(context);
        String imei = deviceParams.getImei();
        String aid = deviceParams.getAndroidId();
        String macAddress = deviceParams.getMacAddress();
        String ssid = deviceParams.getSsid();
        String packageName = deviceParams.getPackageName();
        String imsi = deviceParams.getImsi();
        try {
            list.add(new BasicNameValuePair("v", "rdt"));
            if (!TextUtils.isEmpty(imei)) {
                list.add(new BasicNameValuePair("imei", imei));
            }
            if (!TextUtils.isEmpty(aid)) {
                list.add(new BasicNameValuePair("aid", aid));
            }

            if (!TextUtils.isEmpty(ssid)) {
                // SSID and MAC are sent as Base64 of their bytes in the platform default charset.
                list.add(new BasicNameValuePair("ssid", UrlEncryptor.base64(ssid.getBytes())));
            }
            if (!TextUtils.isEmpty(macAddress)) {
                list.add(new BasicNameValuePair("mac", UrlEncryptor.base64(macAddress.getBytes())));
            }
            if (!TextUtils.isEmpty(packageName)) {
                list.add(new BasicNameValuePair("pkn", packageName));
            }

            if (!TextUtils.isEmpty(imsi)) {
                list.add(new BasicNameValuePair("imsi", imsi));
            }

            DeviceInfo2.NetworkType networkType = deviceParams.getNetworkType();
            // Do-not-track is always sent; network type only when known.
            list.add(new BasicNameValuePair("dnt", String.valueOf(deviceParams.getDoNotTrack())));
            if (networkType != null) {
                list.add(new BasicNameValuePair("nt", String.valueOf(networkType.toString())));
            }

            list.add(new BasicNameValuePair("appV", deviceParams.getAppVersion()));
            list.add(new BasicNameValuePair("ds", String.valueOf(deviceParams.getDensity())));
            list.add(new BasicNameValuePair("netop", deviceParams.getNetworkOperator()));
            list.add(new BasicNameValuePair("cn", String.valueOf(deviceParams.getCarrierType())));
            // Joined with commas, e.g. make "M", model "X1", type "T" gives "M,X1,T".
            list.add(new BasicNameValuePair("dv", deviceParams.getDeviceMake() + "," + deviceParams.getDeviceModel() + "," + deviceParams.getDeviceType()));
            list.add(new BasicNameValuePair("osr", deviceParams.getOsRelease()));
            list.add(new BasicNameValuePair("osv", deviceParams.getOsVersion()));
            list.add(new BasicNameValuePair("o", deviceParams.getOs()));


            list.add(new BasicNameValuePair("display", deviceParams.getDisplay()));
            list.add(new BasicNameValuePair("ptype",deviceParams.getPhoneType() + ""));

            try {
                String city = LocationParams.getCity();
                if (city != null) {
                    // These three values are URL-encoded here, before the form entity encodes the
                    // body again.
                    list.add(new BasicNameValuePair("city", URLEncoder.encode(city, "utf-8")));
                }
                String province = LocationParams.getProvince();
                if (province != null) {
                    list.add(new BasicNameValuePair("prov", URLEncoder.encode(province, "utf-8")));
                }
                String srcinfo = LocationParams.getLocationInfo();
                if (srcinfo != null) {
                    list.add(new BasicNameValuePair("loc", URLEncoder.encode(srcinfo, "utf-8")));
                }
            } catch (Exception e) {
            }

            try {
                String oaid = PrefsHelper.getInstance(context).getString("ttsdk_oaid", "");
                String aaid = PrefsHelper.getInstance(context).getString("ttsdk_aaid", "");
                if (!TextUtils.isEmpty(oaid)) {
                    list.add(new BasicNameValuePair("oaid", oaid));
                }
                if (!TextUtils.isEmpty(aaid)) {
                    list.add(new BasicNameValuePair("aaid", aaid));
                }
            } catch (Exception e) {

            }

            try{
                RequestParams.fillRequestInfo(list);
            }catch (Exception e){

            }

            Location morespect = null;
            // Either location permission allows the configured accuracy; without both, the lookup
            // runs with accuracy DISABLED.
            if (context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED) {
                morespect = LocationHelper.getLocation(context, LocationOptions.getMinTime(), LocationOptions.getAccuracy());
            } else {
                morespect = LocationHelper.getLocation(context, LocationOptions.getMinTime(), LocationOptions.Accuracy.DISABLED);
            }

            if (morespect != null) {
                String s = morespect.getLatitude() + "," + morespect.getLongitude();
                list.add(new BasicNameValuePair("ll", s));
                // Accuracy is truncated to whole meters, e.g. 12.7 becomes "12".
                list.add(new BasicNameValuePair("lla", (int) morespect.getAccuracy() + ""));
            }
        }catch (Exception e){

        }

        return list;
    }

    /**
     * Sends one request off the main thread and hands the body, the redirect marker or null to the
     * callback.
     */
    public static class PostInfoTask extends AsyncTask<HttpUriRequest,Void,String> {

        private WeakReference<Context> contextRef;
        private AdInfoCallback callback;
        private String adId;

        public PostInfoTask(Context context, AdInfoCallback callback, String adId) {
            this.contextRef = new WeakReference<Context>(context);
            this.callback = callback;
            this.adId = adId;
        }

        @Override
        public String doInBackground(HttpUriRequest... params) {

            try {
                Context context = contextRef.get();
                // Held weakly so a pending report does not keep the context alive; once it is
                // cleared, no request is sent and onPostExecute reports failure.
                if (context == null) {
                    return null;
                }
                AndroidHttpClient httpClient = null;
                if (params == null || params.length == 0) {
                    Logger2.log("transfer task tried to execute null or empty url");
                    return null;
                }
                int reponseCode = 0;
                HttpUriRequest r = params[0];
                if (r == null) {
                    Logger2.log("transfer task tried to execute null or empty url");
                    return null;
                }
                try {
                    String ua = TrackerReporter.getUserAgent();
                    // Falls back to the default user agent when TrackerReporter has none.
                    httpClient = AndroidHttpClient.newInstance(ua == null ? NetworkUtils.getDefaultUserAgent() : ua);
                    HttpParams paramsb = httpClient.getParams();
                    // Connect and read each time out after 5000 ms.
                    HttpConnectionParams.setConnectionTimeout(paramsb, 5000);
                    HttpConnectionParams.setSoTimeout(paramsb, 5000);
                    HttpClientParams.setRedirecting(paramsb, true);
                    HttpResponse response = httpClient.execute(r);
                    if (response.getStatusLine() != null) {
                        reponseCode = response.getStatusLine().getStatusCode();
                    }
                    // Only 200 and 206 count as success; any other code, including 0 when the
                    // status line is missing, yields null and so onAdFailed.
                    if ((reponseCode == HttpStatus.SC_OK) || (reponseCode == HttpStatus.SC_PARTIAL_CONTENT)) {
                        if (TTUtils.handleRedirect(response, context, adId)) {
                            // This marker is returned instead of a body when
                            // TTUtils.handleRedirect has handled the response; onPostExecute
                            // matches the same literal (ignoring case) to call onAdRedirect, so
                            // both copies must stay identical.
                            return "-m-s-a-k-2-0-4f*1";
                        }
                        AdResponseData responseData = new AdResponseData(response);
                        String responseString = JsonParser2.readString(responseData);
                        return responseString;
                    }
                    return null;
                } catch (Exception e) {
                    Logger2.log("transfer task threw an internal exception", e);
                    return null;
                } finally {
                    // Closed on every path once created, including failed or non-success
                    // responses.
                    if(httpClient!=null){
                        httpClient.close();
                    }
                }
            } catch (Exception e) {
                Logger2.log("Unable to post info fail!");
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Context context = contextRef.get();
            // The context is already gone here, so onAdFailed receives null for it.
            if (context == null) {
                callback.onAdFailed(null, context);
                return;
            }
            if (result != null) {
                // Must equal the marker returned in doInBackground, or redirects would be reported
                // through onAdLoaded.
                if("-m-s-a-k-2-0-4f*1".equalsIgnoreCase(result)){
                    callback.onAdRedirect(result,context);
                }
                else {
                    callback.onAdLoaded(result, context);
                }
            } else {
                callback.onAdFailed(null, context);
            }
        }
    }

    /**
     * onAdLoaded receives the response body as its first argument and onAdRedirect the marker
     * string; onAdFailed always receives null there.
     */
    public interface AdInfoCallback {
        public void onAdLoaded(String adId,Context context);
        public void onAdFailed(String adId,Context context);
        public void onAdRedirect(String adId,Context context);
    }
}
