/*
 * Glide data fetcher that downloads a URL with OkHttp and hands the response body to Glide as a
 * stream. loadData builds a request carrying the GlideUrl's headers and enqueues it with this
 * object as the callback. onResponse or onFailure then reports to the stored Glide callback on
 * OkHttp's thread. Glide calls cleanup afterwards to close the stream and body, and may call
 * cancel to abort the call while it is in flight.
 */
package com.tormevex.base.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
  public static final String TAG = "OkHttpFetcher";
  public final Call.Factory client;
  public final GlideUrl url;
  public DataCallback<? super InputStream> callback;
  public ResponseBody responseBody;
  public InputStream stream;
  /**
   * Volatile because cancel can run on a different thread from loadData, which assigns it.
   */
  public volatile Call call;

  public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
    this.client = client;
    this.url = url;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(this.url.toStringUrl());
    for (Map.Entry<String, String> header : this.url.getHeaders().entrySet()) {
      requestBuilder.addHeader(header.getKey(), header.getValue());
    }

    Request request1 = requestBuilder.build();
    // Stored before enqueue, so it is already set when OkHttp invokes onResponse or onFailure.
    this.callback = callback;
    this.call = this.client.newCall(request1);
    this.call.enqueue(this);
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null)
        stream.close();
    } catch (IOException e) {
    }
    // Closing the body releases the connection. Clearing the callback drops the fetcher's
    // reference to the Glide request.
    if (responseBody != null)
      responseBody.close();
    callback = null;
  }

  @Override
  public void cancel() {
    Call local = call;
    if (local != null) {
      local.cancel();
    }

  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  @NonNull
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e) {
    if (Log.isLoggable("OkHttpFetcher", 3)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    this.callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response) {
    this.responseBody = response.body();
    if(response.isSuccessful()) {
      Preconditions.checkNotNull(this.responseBody);
      long contentLength = this.responseBody.contentLength();
      // Wrapping the stream with the declared content length lets reads be checked against that
      // size; a length of -1 means unknown.
      this.stream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
      this.callback.onDataReady(this.stream);
    } else {
      // Non-2xx responses fail with the HTTP status message and code. responseBody is still kept,
      // so cleanup closes it.
      this.callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }

  }
}
