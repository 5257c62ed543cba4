/*
 * Glide model loader that sends GlideUrl loads through OkHttp. Factory holds a Call.Factory:
 * either the one passed in, or one OkHttpClient created lazily and shared by every factory built
 * with the no-argument constructor. build gives that client to each new loader, which wraps each
 * URL in an OkHttpStreamFetcher.
 */
package com.tormevex.base.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader {
  public final Call.Factory callFactory;

  public OkHttpUrlLoader(@NonNull Call.Factory client) {
    this.callFactory = client;
  }

  /**
   * The raw ModelLoader type takes Object, so these casts throw ClassCastException for any model
   * that is not a GlideUrl.
   */
  @Override
  public boolean handles(@NonNull Object model) {
    return canHandleUrl((GlideUrl) model);
  }

  @Override
  public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
    return buildLoadDataForUrl((GlideUrl) model, width, height, options);
  }

  public ModelLoader.LoadData<InputStream> buildLoadDataForUrl(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
    // The GlideUrl itself serves as the load key; width, height and options do not affect the
    // request.
    return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(this.callFactory, model));
  }

  public boolean canHandleUrl(@NonNull GlideUrl model) {
    // Accepts every GlideUrl.
    return true;
  }


  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    public static volatile Call.Factory sharedClient;
    public final Call.Factory client;

    /**
     * Double-checked creation on the volatile field, so all default factories share a single
     * client.
     */
    public static Call.Factory getDefaultClient() {
      if (sharedClient == null) {
        synchronized(Factory.class) {
          if (sharedClient == null) {
            sharedClient = new OkHttpClient();
          }
        }
      }

      return sharedClient;
    }

    public Factory() {
      this(getDefaultClient());
    }

    public Factory(@NonNull Call.Factory client) {
      this.client = client;
    }

    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new OkHttpUrlLoader(this.client);
    }

    /**
     * Releases nothing, so the shared client outlives the factory.
     */
    @Override
    public void teardown() {
    }
  }
}
