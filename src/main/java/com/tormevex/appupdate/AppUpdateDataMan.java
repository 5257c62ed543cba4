/*
 * Singleton data manager that posts an app-update check to the API URL from URLS and records
 * whether the update prompt was already shown today. requestAppUpdate builds form parameters from
 * the shared common set plus the generator's values, runs the POST through a DownloadTask, and
 * reports to the listener. A parsed AppUpdate goes to onResult, and any failure goes to onEvent
 * with a short message. The "shown today" flag is a formatted date string kept in preferences, so
 * it lapses when the day changes.
 */
package com.tormevex.appupdate;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadTask;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SwUrlGenerator;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.AsyncTasks;
import com.tormevex.base.util.ProcotolParseUtil;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.XiaoYouLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class AppUpdateDataMan extends SuperDataMan {

  private AppUpdateDataMan() {

  }

  private static AppUpdateDataMan appUpdateDataMan;

  /**
   * Lazily creates the single instance; the whole check-and-create runs under the class lock, so
   * concurrent first calls still produce one instance.
   */
  public static AppUpdateDataMan getAppUpdateDataMan() {
    synchronized (AppUpdateDataMan.class) {
      if (appUpdateDataMan == null)
        appUpdateDataMan = new AppUpdateDataMan();

      return appUpdateDataMan;
    }
  }

  /**
   * True only when the saved string equals today's formatted date, so a value saved on an earlier
   * day compares unequal.
   */
  public boolean isShowUpdateToday() {
    String today = TimeUtil.formatDate(System.currentTimeMillis());
    return getPref("config_update_today", "").equals(today);
  }

  /**
   * Stores today's formatted date, which makes isShowUpdateToday return true until the date
   * changes.
   */
  public void setShowUpdateToday() {
    savePref("config_update_today",
        TimeUtil.formatDate(System.currentTimeMillis()));
  }

  public void requestAppUpdate(final HttpModuleHandleListener httpModuleHandleListener) {
    String service = "h=" + UserConfig.appUpdateService;
    String url = URLS.TATAERAAPI_URL + service;
    HashMap<String, String> parmas = new HashMap<>();

    // With no network the request is skipped entirely and the listener gets onEvent with empty url
    // and message.
    if (!AndroidUtils.isNetworkAvailable(ETApplication.getContext())) {
      httpModuleHandleListener.onEvent("", "");
    } else {
      XiaoYouLog.config("request url:" + url);

      List<NameValuePair> paramsList = new ArrayList<>();

      // Common parameters go in first and the generator's pairs are appended after them, giving
      // the order of the form body.
      addCommonParams(paramsList);

      SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication.getContext());
      swUrlGenerator.generate();
      List<NameValuePair> sws = toPairs(swUrlGenerator.getParams());

      paramsList.addAll(sws);

      try {
        HttpPost request = new HttpPost(url);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // Building the UTF-8 form entity can throw, which lands in the outer catch below.
        request.setEntity(new UrlEncodedFormEntity(paramsList, "utf-8"));


        DownloadTask downloadTask = new DownloadTask(new DownloadTask.DownloadTaskListener() {
          @Override
          public void onComplete(String requestUrl, DownloadResponse downloadResponse) {
            // A null response means the download produced nothing, reported as "data is null".
            if (downloadResponse == null) {
              httpModuleHandleListener.onEvent(requestUrl, "data is null");
            } else {
              // A null parse result and a Gson failure both reach the listener as the same "json
              // parse error" event.
              JSONObject result = ProcotolParseUtil.parseJson(downloadResponse);
              if (result != null) {
                AppUpdate aboutAppInfo = null;
                try {
                  aboutAppInfo = ETMan.getInstance().getGson()
                      .fromJson(result.toString(), AppUpdate.class);

                  httpModuleHandleListener.onResult(requestUrl, aboutAppInfo);
                } catch (Exception e) {
                  httpModuleHandleListener.onEvent(requestUrl, "json parse error");
                }
              } else {
                httpModuleHandleListener.onEvent(requestUrl, "json parse error");
              }
            }
          }
        });

        // Runs the task on the parallel executor; the outcome arrives only through onComplete
        // above.
        AsyncTasks.executeParallel(downloadTask, request);
      } catch (Exception e) {
        // Errors while building the request are reported with the full URL and the exception's
        // message.
        XiaoYouLog.error("fail to fetch data: ", e);
        httpModuleHandleListener.onEvent(url, e.getMessage());
      }
    }

  }
}
