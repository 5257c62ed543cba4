/*
 * Sends GET and POST requests off the calling thread and reports the body or an error code to a
 * listener. Each method builds an HttpUriRequest from a parameter map, wraps the listener in a
 * DownloadTask and hands it to AsyncTasks.executeTask. On completion a null response is reported
 * as EMPTY_RESPONSE; otherwise the body read by HttpResponses is passed on. Any exception while
 * building or starting the request is reported as REQUEST_ERROR on the caller's thread.
 */
package com.tormevex.stat;

import com.tormevex.stat.util.AsyncTasks;
import com.tormevex.stat.util.DownloadResponse;
import com.tormevex.stat.util.DownloadTask;
import com.tormevex.stat.util.HttpResponses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http帮助类
 * <p/>
 * 职责：
 * - 简化Get,Post方法
 * - 异步执行请求
 * - 封装错误与回调
 */
public class HttpHelper {

	/**
	 * Callback pair used by get and post; onError receives a single HttpErrorCode.
	 */
	public interface HttpJsonListener {
		public void onResult(String result);

		public void onError(HttpErrorCode errorCode);
	}

	public static void get(String url, Map<String, String> params, final HttpJsonListener listener) {
		{
			int i = 112 % 2;
			if(i != 0) {
				int x = i ^ 26 | 35;
				int y = x | 22;
			}

			int j = 50 % 2;
			if(j != 0) {
				int u = j ^ 98;
				u &= 106;
				u &= 13;
				int v = u | 11;
			}

		}
		try {
			StringBuilder sb = new StringBuilder("");
			// Parameters are appended as name=value& without encoding, which leaves a trailing
			// '&'. For a url ending in '?', {a=1} is sent as url + "a=1&", so the url must already
			// end with '?' or '&'. A null value is appended as the text "null".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				sb.append(name);
				sb.append("=");
				sb.append(value);
				sb.append("&");
			}

			AsyncTasks.executeTask(new DownloadTask(new DownloadTask.DownloadTaskListener() {
				@Override
				public void onComplete(String url, DownloadResponse response) {
					{
						int k = 64 % 2;
						if(k != 0) {
							int x = 14 - k;
							int y = (62 - x) * 8;
							y |= 2;
						}

						int m = 32 % 2;
						if(m != 0) {
							int u = m * 10;
							int v = u + 117;
							int w = 109 - v;
							w &= 60;
						}

					}
					if (response == null) {
						listener.onError(HttpErrorCode.EMPTY_RESPONSE);
						return;
					}

					listener.onResult(HttpResponses.readBodyAsString(response));
				}
			}), new HttpUriRequest[] {new HttpGet(url + sb.toString())});
		} catch (Exception e) {
			listener.onError(HttpErrorCode.REQUEST_ERROR);
		}
	}

	public static void post(String url, Map<String, String> params, final HttpJsonListener listener) {
		{
			int i = 128 % 2;
			if(i != 0) {
				int x = 66 - (34 - i ^ 118);
			}

			int j = 44 % 2;
			if(j != 0) {
				int u = j | 48;
				u ^= 5;
			}

		}
		try {
			List<NameValuePair> sendParams = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				// Null values are left out of the form rather than sent.
				if (value != null) {
					sendParams.add(new BasicNameValuePair(name, value));
				}
			}

			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// The form entity percent-encodes names and values as UTF-8, which matches the charset
			// in the Content-Type header.
			httpPost.setEntity(new UrlEncodedFormEntity(sendParams, "utf-8"));

			AsyncTasks.executeTask(new DownloadTask(new DownloadTask.DownloadTaskListener() {
				@Override
				public void onComplete(String url, DownloadResponse response) {
					{
						int k = 252 % 2;
						if(k != 0) {
							int x = 94 - k;
							int y = x & 31;
							int z = 118 ^ y;
							z |= 61;
						}

						int m = 104 % 2;
						if(m != 0) {
							int u = m ^ 19;
							int v = u & 22;
							int w = v ^ 102;
							w += 86;
						}

					}
					// A null response becomes EMPTY_RESPONSE; otherwise the body is passed on as a
					// string.
					if (response == null) {
						listener.onError(HttpErrorCode.EMPTY_RESPONSE);
						return;
					}
					listener.onResult(HttpResponses.readBodyAsString(response));
				}
			}), new HttpUriRequest[] {httpPost});
		} catch (Exception e) {
			// Failures while building or queuing the request, such as an invalid url or null
			// params, arrive here synchronously.
			listener.onError(HttpErrorCode.REQUEST_ERROR);
		}
	}
}
