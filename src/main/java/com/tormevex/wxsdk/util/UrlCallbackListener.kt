/*
 * Glide request listener for URL loads that sets the drawable on its view and tells a Boolean
 * callback whether the load succeeded.
 */
package com.tormevex.wxsdk.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UrlCallbackListener(private val callback: (Boolean) -> Unit, private val view: ImageView) : RequestListener<Drawable> {
    /**
     * Returning true consumes the resource, so the target is skipped and the drawable must be set
     * on the view here.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        view.setImageDrawable(resource)
        callback(true)
        return true
    }

    /**
     * Returning false keeps Glide's normal failure handling on the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        callback(false)
        return false
    }
}
