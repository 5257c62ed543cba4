/*
 * Wraps Glide image loading in two ways: suspend functions that load through the application
 * context and return a bitmap or a drawable's intrinsic size once the load ends, and ImageView
 * extensions that start a load into the view. The extensions hand off to the glide* functions,
 * which attach one of four listener classes when a callback is given.
 */
package com.tormevex.wxsdk.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.util.SizeF
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tormevex.wxsdk.application
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Bounds the bitmap with override plus centerInside, which keeps the aspect ratio and never
 * upscales. For example, a 4000x3000 image in the default 1080x1920 box scales by min(1080/4000,
 * 1920/3000) = 0.27 to 1080x810. Resumes with null on load failure or on any exception thrown
 * while starting the request.
 */
suspend fun asBitmap(uri: Uri, width: Int = 1080, height: Int = 1920) = suspendCoroutine<Bitmap?> {
    try {
        Glide.with(application).asBitmap().override(width, height).centerInside().load(uri).into(object : CustomTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                it.resume(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit

            override fun onLoadFailed(errorDrawable: Drawable?) {
                it.resume(null)
            }
        })
    } catch (e: Throwable) {
        it.resume(null)
    }
}

/**
 * Works like the Uri version, but the target is built without a size, so the override alone sets
 * the 1080x1920 bound.
 */
suspend fun asBitmap(url: String, width: Int = 1080, height: Int = 1920) = suspendCoroutine<Bitmap?> {
    try {
        Glide.with(application).asBitmap().override(width, height).centerInside().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                it.resume(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit

            override fun onLoadFailed(errorDrawable: Drawable?) {
                it.resume(null)
            }
        })
    } catch (e: Throwable) {
        it.resume(null)
    }
}

/**
 * Loads at original size with no override, so the result is the drawable's intrinsic size, or
 * Size(0, 0) when the load fails or is cleared first. A drawable with no intrinsic size reports -1
 * for that side. An exception thrown while starting the request is not caught here and leaves this
 * call.
 */
suspend fun asSize(url: String) = suspendCoroutine<Size> {
    Glide.with(application).load(url).into(object : CustomTarget<Drawable>() {
        // A continuation may be resumed only once, and a second resume throws
        // IllegalStateException. This flag lets only the first of the three callbacks resume, such
        // as when a clear follows a finished load.
        private var resumed = false

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (resumed) return
            resumed = true
            it.resume(Size(resource.intrinsicWidth, resource.intrinsicHeight))
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            if (resumed) return
            resumed = true
            it.resume(Size(0, 0))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            if (resumed) return
            resumed = true
            it.resume(Size(0, 0))
        }
    })
}

// Loads within the activity's lifecycle scope when the view belongs to one, otherwise loads directly.
fun ImageView.loadUri(uri: Uri) {
    // Both branches run the same lambda. launch returns a non-null Job, so the runCatching branch
    // runs only when the context is not itself a ComponentActivity, and there any exception from
    // the load is swallowed.
    val task = { glideUri(this, uri) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

fun ImageView.loadUri(uri: Uri, callback: (Boolean) -> Unit) {
    val task = { glideUriWithCallback(this, uri, callback) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

fun ImageView.loadUri(uri: Uri, callback: (Boolean, SizeF) -> Unit) {
    val task = { glideUriWithSizeCallback(this, uri, callback) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

/**
 * Glide.with on the view's context ties the request to that context's lifecycle.
 */
fun glideUri(view: ImageView, uri: Uri) = Glide.with(view.context).load(uri).into(view)

fun glideUriWithCallback(view: ImageView, uri: Uri, callback: (Boolean) -> Unit) = Glide.with(view.context).load(uri).listener(UriCallbackListener(callback, view)).into(view)

fun glideUriWithSizeCallback(view: ImageView, uri: Uri, callback: (Boolean, SizeF) -> Unit) = Glide.with(view.context).load(uri).listener(UriSizeCallbackListener(callback, view)).into(view)

fun ImageView.loadUrl(url: String) {
    val task = { glideUrl(this, url) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

fun ImageView.loadUrl(url: String, callback: (Boolean) -> Unit) {
    val task = { glideUrlWithCallback(this, url, callback) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

fun ImageView.loadUrl(url: String, callback: (Boolean, SizeF) -> Unit) {
    val task = { glideUrlWithSizeCallback(this, url, callback) }
    (context as? ComponentActivity)?.lifecycleScope?.launch { task() } ?: runCatching { task() }
}

/**
 * Parses the string into a Uri, so URL loads use the same model type as the loadUri functions.
 */
fun glideUrl(view: ImageView, url: String) = Glide.with(view.context).load(Uri.parse(url)).into(view)

fun glideUrlWithCallback(view: ImageView, url: String, callback: (Boolean) -> Unit) = Glide.with(view.context).load(Uri.parse(url)).listener(UrlCallbackListener(callback, view)).into(view)

fun glideUrlWithSizeCallback(view: ImageView, url: String, callback: (Boolean, SizeF) -> Unit) = Glide.with(view.context).load(Uri.parse(url)).listener(UrlSizeCallbackListener(callback, view)).into(view)
