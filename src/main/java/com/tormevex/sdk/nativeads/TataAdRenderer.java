/*
 * Builds and fills views for native ads of one style: createAdView makes an empty view, and
 * renderAdView fills a view from one NativeResponse.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws native ads of one style: creates the view, then fills it from a response.
 */
public interface TataAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, NativeResponse nativeResponse);
}
