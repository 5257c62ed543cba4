/*
 * Glide request listener that puts a loaded drawable on its view and reports success together with
 * the drawable's intrinsic size.
 */
package com.tormevex.wxsdk.util

import android.graphics.drawable.Drawable
import android.util.SizeF
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UriSizeCallbackListener(private val callback: (Boolean, SizeF) -> Unit, private val view: ImageView) : RequestListener<Drawable> {
    /**
     * Returns true, so Glide skips the target and the drawable reaches the view only through this
     * method.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        view.setImageDrawable(resource)
        // Intrinsic sizes are in pixels and are -1 when the drawable has none; a 1080x810 bitmap
        // reports SizeF(1080f, 810f).
        val w = resource.intrinsicWidth
        val h = resource.intrinsicHeight
        callback(true, SizeF(w.toFloat(), h.toFloat()))
        return true
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Failure reports a zero size and returns false so the target still receives the failure.
        callback(false, SizeF(0f, 0f))
        return false
    }
}
