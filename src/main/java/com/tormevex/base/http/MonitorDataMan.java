/*
 * Sends form-encoded POST requests and hands the decoded response body to listener callbacks.
 * requestData builds the parameter list, adds common and generator parameters, and starts a
 * download task. requestModule adds a JSON-to-object conversion step on top of requestData.
 * reportUsage sends a value report through requestModule from a background thread. A single lazily
 * created instance is shared through getInstance.
 */
package com.tormevex.base.http;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class MonitorDataMan extends SuperDataMan {

  // 实例
  public static MonitorDataMan instance;

  /**
   * 构造 private
   */
  private MonitorDataMan() {

  }

  /**
   * 懒汉模式
   * 
   * @return 本实例
   */
  public static MonitorDataMan getInstance() {
    // Locking on the class object means concurrent first calls create only one instance.
    synchronized (MonitorDataMan.class) {
      if (instance == null) {
        instance = new MonitorDataMan();
      }
      return instance;
    }
  }

  public void requestData(final String url, final Object data, final HttpHandleListener listener) {
    // When offline, no request is made and the listener gets onError with empty strings.
    if (!AndroidUtils.isNetworkConnected(ETApplication.getContext())) {
      listener.onError("", "");
      return;
    }

    XiaoYouLog.config("request url:" + url);

    List<NameValuePair> params = new ArrayList<NameValuePair>();

    // A List argument is taken to already hold name/value pairs. Any other object is turned into
    // pairs by ReflectionUtil.
    if (data instanceof java.util.List<?>) {
      params.addAll((List<NameValuePair>) data);
    } else {
      params.addAll(ReflectionUtil.toNameValuePairs(data));
    }

    // addCommonParams runs before the generator's pairs are appended, so those appended pairs are
    // not passed through it.
    addCommonParams(params);

    SwUrlGenerator generator = new SwUrlGenerator(ETApplication.getContext());
    // The generator must be built before its params are read. They are appended last, so they
    // follow the caller's and common pairs in the body.
    generator.build();
    params.addAll(toPairs(generator.getParams()));

    try {
      HttpPost post = new HttpPost(url);
      post.setHeader("Content-Type",
          "application/x-www-form-urlencoded; charset=utf-8");

      UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
      post.setEntity(httpEntity);

      DownloadRunnableBackTask task = new DownloadRunnableBackTask(
          new DownloadRunnableBackTask.DownloadTaskListener() {
            @Override
            public void onDownloaded(String msg, DownloadResponse response) {
              // A null response becomes an error. Otherwise the body is decoded, which may itself
              // give null if decoding fails, and passed as json.
              if (response == null) {
                listener.onError(msg, "data is null");
                return;
              }

              String json = HttpResponses.getBodyString(response);
              listener.onResponse(msg, response, json);
            }
          }, post);
      task.start();
    } catch (Exception e) {
      // Failures while building or starting the request are reported with the URL as the message.
      XiaoYouLog.error("fail to fetch data: ", e);
      listener.onError(url, e.getMessage());
    }
  }

  public void requestModule(String url, final Object params,
      final HttpModuleHandleListener listener, final IHttpJsonConvert ret2module) {
    // Errors reach onEvent with the caller's original params. A null result from the converter is
    // reported as the event "result is null".
    requestData(url, params, new HttpHandleListener() {
      @Override
      public void onError(String msg, String info) {
        listener.onEvent(params, info);
      }

      @Override
      public void onResponse(String msg, DownloadResponse response, String json) {
        Object module = ret2module.convert(json);
        if (module != null) {
          listener.onResult(params, module);
        } else {
          listener.onEvent(params, "result is null");
        }
      }
    });
  }

  /**
   * 上报数据
   * 
   * @param value
   * @param type
   */
  public void reportUsage(final String value, final String type) {
    // When offline, the report is silently dropped.
    if (!AndroidUtils.isNetworkConnected(ETApplication.getContext())) {
      return;
    }

    ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
      @Override
      public void background() {
        // For example, type "word" and value "apple" give the key "word-apple".
        final String audioKey = type + "-" + value;

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

        try {
          // The value is URL-encoded here and then encoded again by the form entity. For example,
          // "a b" becomes "a+b" and is sent as "a%2Bb".
          String w = URLEncoder.encode(String.valueOf(value), "utf-8");
          nameValuePairList.add(new BasicNameValuePair("values", w));
          nameValuePairList.add(new BasicNameValuePair("vkey", String
              .valueOf(audioKey)));
        } catch (Exception ex) {

        }

        String url = "https://english.example/appapi/api.s?h=UKeepHandler&type="
            + type;
        // Both callbacks are empty and the converter always returns a non-null empty map. The
        // response content is therefore ignored.
        requestModule(url, nameValuePairList, new HttpModuleHandleListener() {
          @Override
          public void onEvent(Object obj, String msg) {
          }

          @Override
          public void onResult(Object obj, Object ret) {

          }
        }, new IHttpJsonConvert() {
          @Override
          public Object convert(String jsonMessage) {
            return new HashMap<String, Object>();
          }
        });

      }
    });

  }
}
