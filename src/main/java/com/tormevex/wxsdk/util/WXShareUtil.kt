/*
 * Shares content to WeChat from an Android activity, through two routes. Files and images given as
 * URIs are re-exposed through a FileProvider, granted to WeChat's package and sent as a system
 * share intent addressed to that package. Text, webpages and images are described as
 * ShareToWXActivity.ShareType items, which ShareToWXActivity launches along with the result
 * listener. Each listener-based method has a suspend twin that wraps the listener in
 * suspendCoroutine and returns the single WXShareResult. Twins that go through ShareToWXActivity
 * first switch to Dispatchers.Main, while the intent-based twins run on the caller's context.
 */
package com.tormevex.wxsdk.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.tormevex.wxsdk.application
import com.tormevex.wxsdk.data.WXShareResult
import com.tormevex.wxsdk.ui.activity.ShareToWXActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stateless singleton, so every call stands alone and results reach callers only through the
 * listener passed in.
 */
object WXShareUtil {

    const val tag = "tttt"

    @JvmStatic
    fun shareFileByIntent(
        activity: FragmentActivity,
        uri: Uri,
        fileType: String,
        onShareResult: OnWXShareResultListener
    ) {
        // A single URI goes through the list path, so it gets the same empty check, provider
        // wrapping and intent building as a batch.
        shareFilesByIntent(activity, listOf(uri), fileType, onShareResult)
    }

    @JvmStatic
    fun shareFilesByIntent(
        activity: FragmentActivity,
        fileUris: List<Uri>,
        fileType: String,
        onShareResult: OnWXShareResultListener
    ) {
        // An empty list fails at once with code 0, and no intent is built or launched.
        if (fileUris.isEmpty()) {
            onShareResult.onShareResult(WXShareResult.Failed(0, "file uri list is empty."))
            return
        }
        // Expose each file through the FileProvider and let WeChat read and write it
        val newUriList = fileUris.map { uri ->
            FileProvider.getUriForFile(
                application,
                "com.zenmeria.erguo.fileprovider",
                uri.toFile()
            ).also {
                // Each provider URI is granted to WeChat's package for both read and write before
                // the intent exists, so the receiving app can open the content URI.
                application.grantUriPermission(
                    "com.tencent.mm",
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        val intent: Intent
        if (newUriList.size == 1) {
            intent = Intent(Intent.ACTION_SEND)
            intent.type = fileType
            intent.putExtra(Intent.EXTRA_STREAM, newUriList.single())
            intent.setPackage("com.tencent.mm")
        } else {
            intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = fileType
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(newUriList))
            intent.setPackage("com.tencent.mm")
        }
        // The callback reports Success without reading anything the launched activity returns, so
        // this path never produces a Failed after launch.
        activity.launchActivityForResult(intent) {
            onShareResult.onShareResult(WXShareResult.Success)
        }
    }

    suspend fun shareFileByIntent(
        activity: FragmentActivity,
        uri: Uri,
        fileType: String
    ): WXShareResult {
        // suspendCoroutine allows only one resume, so the listener must fire at most once per
        // call. A second call throws IllegalStateException.
        return suspendCoroutine { continuation ->
            shareFileByIntent(activity, uri, fileType, object : OnWXShareResultListener {
                override fun onShareResult(shareResult: WXShareResult) {
                    continuation.resume(shareResult)
                }
            })
        }
    }

    suspend fun shareFilesByIntent(
        activity: FragmentActivity,
        fileUris: List<Uri>,
        fileType: String
    ): WXShareResult {
        return suspendCoroutine { continuation ->
            shareFilesByIntent(activity, fileUris, fileType, object : OnWXShareResultListener {
                override fun onShareResult(shareResult: WXShareResult) {
                    continuation.resume(shareResult)
                }
            })
        }
    }

    /**
     * Overloaded with the webpage variant that takes imgUrl. The compiler picks by the type of the
     * fifth argument, Int scene versus String imgUrl.
     */
    @JvmStatic
    fun shareWebpage(
        activity: FragmentActivity,
        url: String,
        title: String,
        description: String,
        scene: Int,
        needResult: Boolean = false,
        onShareResult: OnWXShareResultListener
    ) {
        // needResult travels inside the ShareType item, and ShareToWXActivity decides how to use
        // it.
        val item = ShareToWXActivity.ShareType.ShareWebpage(
            url,
            title,
            description,
            scene,
            needResult
        )
        ShareToWXActivity.launch(activity, item, onShareResult)
    }

    suspend fun shareWebpage(
        activity: FragmentActivity,
        url: String,
        title: String,
        description: String,
        scene: Int,
        needResult: Boolean = false
    ): WXShareResult {
        // Switches to the main dispatcher before launching, so callers may invoke this from any
        // coroutine context.
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                shareWebpage(activity, url, title, description, scene, needResult, object : OnWXShareResultListener {
                    override fun onShareResult(shareResult: WXShareResult) {
                        continuation.resume(shareResult)
                    }
                })
            }
        }
    }

    @JvmStatic
    fun shareWebpage(
        activity: FragmentActivity,
        url: String,
        title: String,
        description: String,
        imgUrl: String,
        needResult: Boolean = false,
        onShareResult: OnWXShareResultListener
    ) {
        // ShareWebpage2 carries an image URL in place of a scene.
        val item = ShareToWXActivity.ShareType.ShareWebpage2(
            url,
            title,
            description,
            imgUrl,
            needResult
        )
        ShareToWXActivity.launch(activity, item, onShareResult)
    }

    suspend fun shareWebpage(
        activity: FragmentActivity,
        url: String,
        title: String,
        description: String,
        imgUrl: String,
        needResult: Boolean = false
    ): WXShareResult {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                shareWebpage(activity, url, title, description, imgUrl, needResult, object : OnWXShareResultListener {
                    override fun onShareResult(shareResult: WXShareResult) {
                        continuation.resume(shareResult)
                    }
                })
            }
        }
    }

    @JvmStatic
    fun shareImage(
        activity: FragmentActivity,
        scene: Int,
        needResult: Boolean = false,
        onShareResult: OnWXShareResultListener
    ) {
        // Carries only the scene and needResult flag, with no image data.
        val item = ShareToWXActivity.ShareType.ShareImage(scene, needResult)
        ShareToWXActivity.launch(activity, item, onShareResult)
    }

    suspend fun shareImage(
        activity: FragmentActivity,
        scene: Int,
        needResult: Boolean = false
    ): WXShareResult {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                shareImage(activity, scene, needResult, object : OnWXShareResultListener {
                    override fun onShareResult(shareResult: WXShareResult) {
                        continuation.resume(shareResult)
                    }
                })
            }
        }
    }

    /**
     * Unlike the other shareImage overload, this one builds the full WeChat SDK request here and
     * only hands the serialized form to ShareToWXActivity.
     */
    @JvmStatic
    fun shareImage(
        activity: FragmentActivity,
        imgBitmap: Bitmap,
        friendCircle: Boolean = false,
        onShareResult: OnWXShareResultListener
    ) {
        // A null from the compression helper ends the share with Failed code 0, and nothing is
        // launched.
        val compressedBitmap = imgBitmap.compressBitmap(600L)
        if (compressedBitmap == null) {
            onShareResult.onShareResult(
                WXShareResult.Failed(
                    0,
                    "compress bitmap failed."
                )
            )
        } else {
            val imgObj = WXImageObject(compressedBitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            // The thumbnail comes from compressBitmap with its default 200-pixel longest side,
            // encoded as PNG bytes.
            msg.thumbData = compressBitmap(compressedBitmap)

            val request = SendMessageToWX.Req()
            // The current time in milliseconds makes the transaction id differ between shares
            // started in different milliseconds.
            request.transaction = "img" + System.currentTimeMillis()
            request.message = msg
            // friendCircle true posts to the timeline scene. Otherwise the request targets a chat
            // session.
            request.scene = if (friendCircle) SendMessageToWX.Req.WXSceneTimeline
            else SendMessageToWX.Req.WXSceneSession
            // The request is written into an empty Bundle so it can travel inside the ShareImage2
            // item to ShareToWXActivity.
            val bundle = bundleOf()
            request.toBundle(bundle)

            val item = ShareToWXActivity.ShareType.ShareImage2(bundle, friendCircle)
            ShareToWXActivity.launch(activity, item, onShareResult)
        }
    }

    suspend fun shareImage(
        activity: FragmentActivity,
        imgBitmap: Bitmap,
        friendCircle: Boolean = false
    ): WXShareResult {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                shareImage(activity, imgBitmap, friendCircle, object : OnWXShareResultListener {
                    override fun onShareResult(shareResult: WXShareResult) {
                        continuation.resume(shareResult)
                    }
                })
            }
        }
    }

    @JvmStatic
    fun shareImgByIntent(activity: FragmentActivity, uri: Uri, onShareResult: OnWXShareResultListener) {
        shareImgsByIntent(activity, listOf(uri), onShareResult)
    }

    suspend fun shareImgByIntent(activity: FragmentActivity, uri: Uri): WXShareResult {
        return suspendCoroutine { continuation ->
            shareImgByIntent(activity, uri, object : OnWXShareResultListener {
                override fun onShareResult(shareResult: WXShareResult) {
                    continuation.resume(shareResult)
                }
            })
        }
    }

    @JvmStatic
    fun shareImgsByIntent(activity: FragmentActivity, imgUris: List<Uri>, onShareResult: OnWXShareResultListener) {
        shareFilesByIntent(activity, imgUris, "image/*", onShareResult)
    }

    suspend fun shareImgsByIntent(activity: FragmentActivity, imgUris: List<Uri>): WXShareResult {
        return suspendCoroutine { continuation ->
            shareImgsByIntent(activity, imgUris, object : OnWXShareResultListener {
                override fun onShareResult(shareResult: WXShareResult) {
                    continuation.resume(shareResult)
                }
            })
        }
    }

    @JvmStatic
    fun shareText(
        activity: FragmentActivity,
        text: String,
        needEnterWXCircle: Boolean = false,
        onShareResult: OnWXShareResultListener
    ) {
        // needEnterWXCircle is passed through unchanged for ShareToWXActivity to interpret.
        val item = ShareToWXActivity.ShareType.ShareText(text, needEnterWXCircle)
        ShareToWXActivity.launch(activity, item, onShareResult)
    }

    suspend fun shareText(
        activity: FragmentActivity,
        text: String,
        needEnterWXCircle: Boolean = false
    ): WXShareResult {
        // Like the other ShareToWXActivity twins, this switches to the main dispatcher before
        // suspending on the listener.
        return withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                shareText(activity, text, needEnterWXCircle, object : OnWXShareResultListener {
                    override fun onShareResult(shareResult: WXShareResult) {
                        continuation.resume(shareResult)
                    }
                })
            }
        }
    }

    /**
     * Callback contract shared by every listener-based method here, and bridged to the suspend
     * twins by resuming a continuation.
     */
    interface OnWXShareResultListener {
        /**
         * 分享结果
         * @param shareResult 分享结果
         */
        fun onShareResult(shareResult: WXShareResult)
    }

    /**
     * Scales the bitmap so its longer side equals [size], recycles the source and returns PNG bytes.
     */
    fun compressBitmap(bm: Bitmap, size: Int = 200): ByteArray {
        val w = bm.width.toFloat()
        val h = bm.height.toFloat()
        // The longer side sets the scale, and a square uses the height. For example, 1200x800 with
        // size 200 gives scale 200/1200 ≈ 0.167, so the result is 200x133. A bitmap smaller than
        // size is scaled up.
        val scale = if (w > h) {
            size / w
        } else {
            size / h
        }
        val newBm = Bitmap.createScaledBitmap(bm, (w * scale).toInt(), (h * scale).toInt(), false)
        // createScaledBitmap can return the same instance when the size does not change, so the
        // source is recycled only when a new bitmap was made. Either way, callers must not reuse
        // bm after this call unless it came back unchanged.
        if (newBm !== bm) bm.recycle()
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output. The byte count
        // depends only on the scaled pixels.
        newBm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        return bytes
    }

}
