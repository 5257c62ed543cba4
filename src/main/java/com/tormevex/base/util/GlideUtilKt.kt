/*
 * Glide helpers for showing remote or local images in an ImageView and for fetching bitmaps or
 * image sizes from coroutines. The ImageView extensions wrap each request in a loader object and
 * run it either inside the host activity's lifecycleScope or directly, swallowing any error. The
 * plain top-level functions build a Glide request that loads into the view, optionally at original
 * size, and may attach a listener that sets the drawable itself and reports success or intrinsic
 * size. The suspend functions bridge Glide's asynchronous CustomTarget callbacks into a single
 * resumed value, using the application context so they are not tied to any view.
 */
@file:JvmName("GlideUtilKt")

package com.tormevex.base.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.util.SizeF
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tormevex.base.getApplication
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// --- 1. 私有辅助类 ---

fun loadUrlPlainTarget(view: ImageView, url: String, useCache: Boolean): ViewTarget<ImageView, Drawable> {
        // The string is parsed with Uri.parse, so a malformed URL still yields a Uri and any
        // problem surfaces only as a Glide load failure.
        val builder = Glide.with(view.getContext()).load(Uri.parse(url))
        // 按原始尺寸加载
        if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)
        return builder.into(view)
}

fun loadUrlSizeTarget(view: ImageView, url: String, useCache: Boolean, callback: (Boolean, SizeF) -> Unit): ViewTarget<ImageView, Drawable> {
        val builder = Glide.with(view.getContext()).load(Uri.parse(url))
        if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)

        // Returning true from onResourceReady tells Glide the listener consumed the result, so
        // Glide will not set it on the view; that is why the drawable is set by hand before
        // reporting.
        return builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // 回调切回主线程执行
                view.post(GlideBitmapCallbackTask(callback))
                // Returning false lets Glide continue its normal failure handling on the target,
                // such as showing any error drawable.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                view.setImageDrawable(resource)
                // The callback runs through view.post, so it is queued behind pending work on the
                // view's message queue rather than invoked inside the listener.
                view.post(GlideDrawableCallbackTask(callback, resource))
                return true
            }
        }).into(view)
}

fun notifyFailed(callback: (Boolean, SizeF) -> Unit) {
    // Failure always reports a zero size, so callers can tell it apart from a successful load only
    // by the Boolean flag.
    callback(false, SizeF(0f, 0f))
}

fun notifyLoaded(callback: (Boolean, SizeF) -> Unit, resource: Drawable) {
    // Intrinsic dimensions can be -1 for drawables with no natural size, which would produce
    // SizeF(-1, -1); a 640x480 bitmap drawable gives SizeF(640.0, 480.0).
    callback(true, SizeF(resource.intrinsicWidth.toFloat(), resource.intrinsicHeight.toFloat()))
}

/**
 * Same flow as loadUrlSizeTarget, but the callback receives only the success flag.
 */
fun loadUrlCallbackTarget(view: ImageView, url: String, useCache: Boolean, callback: (Boolean) -> Unit): ViewTarget<ImageView, Drawable> {
        val builder = Glide.with(view.getContext()).load(Uri.parse(url))
        if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)

        return builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                view.post(GlideUrlFailureTask(callback))
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                view.setImageDrawable(resource)
                view.post(GlideUrlSuccessTask(callback))
                return true
            }
        }).into(view)
}

fun notifyFailed(callback: (Boolean) -> Unit) {
    callback(false)
}

fun notifyLoaded(callback: (Boolean) -> Unit) {
    callback(true)
}

// --- 2. 内部扩展实现版 ---

fun ImageView.loadUrl(url: String, useCache: Boolean = false) {
    // The context check uses is, so an ImageView whose context is a ContextWrapper around an
    // activity takes the direct branch instead of the lifecycle branch.
    val loader = GlideUrlLoader(this, url, useCache)
    // 在 Activity 中随其生命周期作用域加载
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        // Outside an activity the loader runs immediately on the caller's thread, and any
        // Throwable it throws is dropped, so the caller gets no signal of failure.
        try { loader() } catch (e: Throwable) {}
    }
}

/**
 * In the lifecycle branch the launched coroutine is cancelled when the activity is destroyed, so
 * the callback may never fire if the activity goes away first.
 */
fun ImageView.loadUrlWithCallback(url: String, useCache: Boolean = false, callback: (Boolean) -> Unit) {
    val loader = GlideUrlLoadWithCallback(this, url, useCache, callback)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}

/**
 * Follows the same dispatch as loadUrl; only the loader type and the callback shape differ.
 */
fun ImageView.loadUrlWithSize(url: String, useCache: Boolean = false, callback: (Boolean, SizeF) -> Unit) {
    val loader = GlideUrlLoadWithListener(this, url, useCache, callback)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}

// --- 3. URI 加载实现版 ---

fun ImageView.loadUri(uri: Uri, useCache: Boolean = false) {
    // The Uri variants mirror the URL variants above but skip string parsing, taking the Uri as
    // given.
    val loader = GlideUriLoader(this, uri, useCache)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}

fun ImageView.loadUriWithCallback(uri: Uri, useCache: Boolean = false, callback: (Boolean) -> Unit) {
    val loader = GlideUriLoadFunction(this, uri, useCache, callback)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}

fun ImageView.loadUriWithSize(uri: Uri, useCache: Boolean = false, callback: (Boolean, SizeF) -> Unit) {
    val loader = GlideUriLoadWithListener(this, uri, useCache, callback)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}

// --- 4. URI 加载辅助 ---

fun loadUriPlainTarget(view: ImageView, uri: Uri, useCache: Boolean): ViewTarget<ImageView, Drawable> {
        // Unlike the URL helpers, the Uri reaches Glide untouched, so content, file and resource
        // Uris work the same way.
        val builder = Glide.with(view.getContext()).load(uri)
        if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)
        return builder.into(view)
}

/**
 * URI 加载并设置，回调结果
 */
fun loadUriCallbackTarget(view: ImageView, uri: Uri, useCache: Boolean, callback: (Boolean) -> Unit): ViewTarget<ImageView, Drawable> {
    // Unlike loadUrlCallbackTarget, the callback is invoked directly inside the listener instead
    // of being posted to the view.
    val builder = Glide.with(view.context).load(uri)
    if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)
    return builder.listener(object : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            view.setImageDrawable(resource)
            callback(true)
            return true
        }
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            callback(false)
            return false
        }
    }).into(view)
}

/**
 * URI 加载并设置，回调结果与图片尺寸
 */
fun loadUriSizeTarget(view: ImageView, uri: Uri, useCache: Boolean, callback: (Boolean, SizeF) -> Unit): ViewTarget<ImageView, Drawable> {
    // Success reports the drawable's intrinsic size, and failure reports SizeF(0, 0), matching
    // notifyLoaded and notifyFailed.
    val builder = Glide.with(view.context).load(uri)
    if (useCache) builder.override(Int.MIN_VALUE, Int.MIN_VALUE)
    return builder.listener(object : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            view.setImageDrawable(resource)
            callback(true, SizeF(resource.intrinsicWidth.toFloat(), resource.intrinsicHeight.toFloat()))
            return true
        }
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            callback(false, SizeF(0f, 0f))
            return false
        }
    }).into(view)
}

// --- 5. 位图加载 ---

suspend fun Uri.loadBitmapFromUri(width: Int = 1080, height: Int = 1920): Bitmap? = suspendCoroutine { continuation ->
    try {
        // centerInside with override scales the image down to fit within width by height while
        // keeping its aspect ratio; for example, with the defaults a 4000x3000 source uses factor
        // min(1080/4000, 1920/3000) = 0.27 and becomes 1080x810.
        Glide.with(getApplication())
            .asBitmap()
            .override(width, height)
            .centerInside()
            .load(this)
            .into(object : CustomTarget<Bitmap>(width, height) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    continuation.resume(resource)
                }
                // Clearing needs no action because the continuation has already been resumed by
                // either the ready or the failed callback.
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) { continuation.resume(null) }
            })
    } catch (e: Throwable) { continuation.resume(null) }
}

/**
 * The receiver string is handed to Glide as the model directly, without being parsed into a Uri.
 */
suspend fun String.loadBitmapFromUrl(width: Int = 1080, height: Int = 1920): Bitmap? = suspendCoroutine { continuation ->
    try {
        Glide.with(getApplication())
            .asBitmap()
            .override(width, height)
            .centerInside()
            .load(this)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    continuation.resume(resource)
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) { continuation.resume(null) }
            })
    } catch (e: Throwable) { continuation.resume(null) }
}

// --- 6. 原始尺寸位图加载 ---
suspend fun loadRawBitmap(uri: Uri): Bitmap? = suspendCoroutine { continuation ->
    try {
        // SIZE_ORIGINAL disables downscaling, so the decoded bitmap can be as large as the source
        // and costs memory accordingly.
        Glide.with(getApplication())
            .asBitmap()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .centerInside()
            .load(uri)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    continuation.resume(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    continuation.resume(null)
                }
            })
    } catch (e: Throwable) { continuation.resume(null) }
}

suspend fun loadRawBitmapFromUrl(url: String): Bitmap? {
    // Uri.parse does not validate the string, so bad input ends in the failure path and returns
    // null.
    return loadRawBitmap(Uri.parse(url))
}

/**
 * Unlike the bitmap loaders, this function has no try/catch, so an exception while building the
 * request reaches the caller.
 */
suspend fun loadImageSize(url: String): Size? {
    return suspendCoroutine { continuation ->
        var done = false
        Glide.with(getApplication())
            .load(url).into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    done = true
                    continuation.resume(Size(resource.intrinsicWidth, resource.intrinsicHeight))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // A clear that arrives before any result resumes with Size(0, 0); after
                    // success or failure the flag prevents a second resume.
                    if (!done) continuation.resume(Size(0, 0))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    done = true
                    // Failure and early clearing both yield Size(0, 0), so callers cannot tell
                    // them apart, and the return value is never actually null.
                    continuation.resume(Size(0, 0))
                }
            })
    }
}

fun loadResIdPlainTarget(view: ImageView, resourceId: Int): ViewTarget<ImageView, Drawable> {
        // The resource id is loaded at the view's size, with no original-size option.
        return Glide.with(view.context)
            .load(resourceId) // 👈 使用 .with(context).load(resId)
            .into(view)
}

fun ImageView.loadResId(resourceId: Int) {
    // Uses the same activity-scope or direct-call dispatch as the other extensions.
    val loader = GlideResourceLoader(this, resourceId)
    if (context is ComponentActivity) {
        (context as ComponentActivity).lifecycleScope.launch { loader() }
    } else {
        try { loader() } catch (e: Throwable) {}
    }
}
