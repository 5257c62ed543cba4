/*
 * Buffers log strings in a SQLite table and uploads them in batches over HTTP from one background
 * thread. Callers enqueue strings, and a handler on the worker's looper inserts each one, trimming
 * the oldest rows when the cache is full, then either uploads or schedules a delayed retry. An
 * upload reads a batch of rows and posts it as a form field. It deletes the batch only after a 2xx
 * response. A failed post schedules a retry, and the shared volatile retryScheduled flag keeps it
 * to one pending retry at a time. The worker's handler is created asynchronously, so messages sent
 * right after construction are refused.
 */
package com.tormevex.stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.stat.util.AndroidUtils;
import com.tormevex.stat.util.HttpClientUtils.HttpApnSetting;
import com.tormevex.stat.util.StatAgentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

@SuppressWarnings("deprecation")
public class StatisticsManager {

	public static final int MAX_BATCH_SIZE = 100;
	/**
	 * When the table holds this many rows or more, an insert first deletes the TRIM_COUNT oldest,
	 * so at 2048 rows it drops 128 and holds 1921 after the insert.
	 */
	public static final int MAX_CACHED_LOGS = 2048;
	public static final int TRIM_COUNT = 128;
	public static final int RETRY_DELAY_MS = 15000;

	/**
	 * Message codes read by StatisticsHandler: FLUSH_IF_PENDING uploads only when rows exist,
	 * while FLUSH calls uploadPending directly.
	 */
	public static final int MSG_FLUSH_IF_PENDING = 1;
	public static final int MSG_FLUSH = 2;
	public static final int MSG_ADD_LOG = 3;
	public static final int MSG_RETRY_DELAYED = 4;

  public static final String STAT_URL = "https://statlog.analytics.example/stat/api.s?h=UKeepHandler";
	public HttpApnSetting apnSetting;
	public Context context;
	public Agent agent;
	public volatile boolean retryScheduled = false;

	private StatisticsDB getDatabase() {
		return database;
	}

	public StatisticsDB database;
	public StatisticsRunnable worker = null;

	/**
	 * With a null context every field stays null, so the enqueue and request methods do nothing.
	 * If the database cannot be opened, database stays null and inserts and uploads are skipped.
	 */
	public StatisticsManager(Context c, String name) {
		if (c == null) {
			return;
		}

		this.context =c.getApplicationContext();
		agent = new Agent(c);
		SQLiteDatabase db = null;
		try {
			db = c.getApplicationContext().openOrCreateDatabase(name,
					Context.MODE_PRIVATE, null);

		} catch (SQLiteException e) {
		}

		if (db != null) {
			database = new StatisticsDB(db);
		}
		apnSetting = new HttpApnSetting(c.getApplicationContext());
		worker = new StatisticsRunnable();
		new Thread(worker).start();
	}

	public boolean isNetworkOk() {
		if (context == null) {
			// Without a context the network is assumed to be available.
			return true;
		}
		return AndroidUtils.isNetworkAvailable(context);
	}

	public void log(String msg) {
		enqueueLog(msg);
	}

	public void requestFlush() {
		if (worker != null && worker.handler != null) {
			worker.handler.sendEmptyMessage(MSG_FLUSH_IF_PENDING);
		}
	}

	public void requestUpload() {
		if (worker != null && worker.handler != null) {
			worker.handler.sendEmptyMessage(MSG_FLUSH);
		}
	}

	public void clearLogs() {
		getDatabase().clear();
	}

	public class StatisticsRunnable implements Runnable {

		public Handler handler = null;

		@Override
		public void run() {
			// The looper must be prepared before the Handler is built on this thread. Until then
			// handler is null, which the request methods check for.
			Looper.prepare();
			handler = new StatisticsHandler();
			Looper.loop();
		}

	}

	public class StatisticsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FLUSH_IF_PENDING) {
				if (getDatabase() != null && getDatabase().getCount() > 0) {
					uploadPending();
				}
			} else if (msg.what == MSG_FLUSH) {
				uploadPending();
			} else if (msg.what == MSG_RETRY_DELAYED) {
				// The flag is cleared before the network check so that scheduleDelayedRetry can
				// queue the next retry when the network is still down.
				retryScheduled = false;
				if (isNetworkOk()) {
					uploadPending();
				} else {
					scheduleDelayedRetry();
				}
			} else if (msg.what == MSG_ADD_LOG) {
				String jstr = (String) msg.obj;
				if (getDatabase() != null) {
					// Trimming happens before the insert, so the table never grows past
					// MAX_CACHED_LOGS rows.
					if (getDatabase().getCount() >= MAX_CACHED_LOGS) {
						getDatabase().deleteOldest(TRIM_COUNT);
					}
					// Only a positive insert result leads to an upload attempt or a retry.
					if (getDatabase().insert(jstr) > 0) {
						if (isNetworkOk()) {
							uploadPending();
						} else {
							scheduleDelayedRetry();
						}
					}
				}
			}
		}

	}

	public final void scheduleDelayedRetry() {
		if (retryScheduled) {
			return;
		}
		// Without the worker's handler no retry can be queued, so the flag is left false.
		if (worker == null || worker.handler == null) {
			return;
		}
		retryScheduled = true;
		worker.handler.sendEmptyMessageDelayed(MSG_RETRY_DELAYED,
				RETRY_DELAY_MS);
	}

	/**
	 * Skips null or empty values and URL-encodes values but not keys, leaving a trailing
	 * ampersand: a="x y", b="" gives "a=x%20y&".
	 */
	public String buildQuery(Map<String, String> map) {
		StringBuilder sb = new StringBuilder("");
		for (Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (TextUtils.isEmpty(value)) {
				continue;
			}

			sb.append(key);
			sb.append("=");
			sb.append(android.net.Uri.encode(value));
			sb.append("&");
		}
		return sb.toString();
	}


  public void uploadPending() {
    boolean isOk = true;
    // Locked on the manager because this public method can also be called from threads other than
    // the worker.
    synchronized (this) {

      if (getDatabase() == null) {
        return;
      }

      if (getDatabase().getCount() == 0) {
        return;
      }

      // Loops until the table is empty, a query returns null, or parsing the id or deleting fails.
      // A failed send breaks out and keeps the rows for the scheduled retry.
      while (getDatabase().getCount() > 0 && isOk) {

        // [0]: id of the last row in the batch, [1]: the batched log text
        String[] message = getDatabase().queryBatch(MAX_BATCH_SIZE);

        if (message == null) {
          isOk = false;
        } else {
          if (sendLogs(message[1])) {
            try {

              // Rows are removed only after the server has accepted the batch.
              getDatabase().deleteUntil(Long.parseLong(message[0]));

            } catch (Exception e) {
              isOk = false;
            }

          } else {
            scheduleDelayedRetry();
            break;
          }
        }
      }

    }
  }

	/**
	 * Returns false for a null or empty message, or before the worker thread has created its
	 * handler; otherwise returns what sendMessage returns.
	 */
	public boolean enqueueLog(String msg) {
		if (msg == null || msg.length() == 0 || worker == null
				|| worker.handler == null) {
			return false;
		}
		Message m = worker.handler.obtainMessage(MSG_ADD_LOG, msg);
		return worker.handler.sendMessage(m);
	}


  public boolean sendLogs(String jstr) {
    if (jstr == null || jstr.length() <= 0 || context == null) {
      return false;
    }
    // When a proxy is indicated, no request is made and the upload counts as failed, so
    // uploadPending schedules a retry.
    if (StatAgentUtils.shouldUseProxy(StatApplication.getContext())) {
      return false;
    }
    boolean result = false;
    final DefaultHttpClient httpClient = new DefaultHttpClient();
    try {
      final HttpPost request = new HttpPost(SuperDataMan.resolveUrl(STAT_URL));
      request.addHeader("Accept-Encoding", "gzip");
      final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
      Map<String, String> params = agent.getQueryParams();
      // These two entries replace any same-named entries from the agent's params. Entries with a
      // null key or value are left out of the form.
      params.put("logs", jstr);
      params.put("appkey", StatApplication.appKey);
      for (Entry<String, String> entry: params.entrySet()) {
        String k = entry.getKey();
        String v = entry.getValue();
        if (k == null || v == null) {
          continue;
        }
        nvps.add(new BasicNameValuePair(k, v));
      }

      final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
              nvps, HTTP.UTF_8);
      request.setHeader("Content-Type",
              "application/x-www-form-urlencoded; charset=utf-8");
      request.setEntity(entity);

      apnSetting.applyProxy(httpClient);

      final HttpResponse response = httpClient.execute(request);

      final int statusCode = response.getStatusLine().getStatusCode();

      // Any 2xx status counts as success; for example 204 / 100 gives 2.
      if (statusCode / 100 == 2) {
        result = true;
      }
      entity.consumeContent();

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // Runs even after an exception, so the one-off client's connections are always shut down.
        httpClient.getConnectionManager().shutdown();
      } catch (Exception ignore) {

      }
    }
    return result;
  }

}
