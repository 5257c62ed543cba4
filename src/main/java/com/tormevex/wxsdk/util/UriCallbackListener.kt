/*
 * Glide request listener that puts a loaded drawable on its view itself and reports success or
 * failure to a Boolean callback.
 */
package com.tormevex.wxsdk.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UriCallbackListener(private val callback: (Boolean) -> Unit, private val view: ImageView) : RequestListener<Drawable> {
    /**
     * Returning true marks the resource as handled, so Glide never passes it to the target; that
     * is why the view is set here.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        view.setImageDrawable(resource)
        callback(true)
        return true
    }

    /**
     * Returning false lets Glide still deliver the failure to the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        callback(false)
        return false
    }
}
