/*
 * Runs one WeChat share as a short-lived activity and reports success or cancel back to whoever
 * started it. The companion launch method puts a ShareType into the intent and turns the returned
 * ActivityResult into a WXShareResult callback. onCreate registers this activity's
 * IWXAPIEventHandlerImpl in BaseWXEntryActivity.wxApiEventHandlerMap, then handleShare picks a
 * send method that builds a SendMessageToWX.Req and passes it to getWxApi(). The activity finishes
 * when onResp is called or when it resumes a second time without any response.
 */
package com.tormevex.wxsdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.graphics.scale
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tormevex.base.http.SuperDataMan
import com.tormevex.wxsdk.data.WXShareResult
import com.tormevex.wxsdk.getWxApi
import com.tormevex.wxsdk.ui.base.activity.BaseWXEntryActivity
import com.tormevex.wxsdk.util.WXShareUtil
import com.tormevex.wxsdk.util.compressBitmap
import com.tormevex.wxsdk.util.launchActivityForResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import java.io.ByteArrayOutputStream
import java.net.URL

class ShareToWXActivity : AppCompatActivity() {

    private val tag = "tttt"

    companion object {
        const val EXTRA_SHARE_TYPE = "extra_share_type"
        const val RESULT_SHARE_RESULT = "result_share_result"

        /**
         * 在 Activity 中使用的 launch 方法
         *
         * @param activity 调用此方法的 Activity，需要继承自 [FragmentActivity]
         * @param shareType 要分享的内容类型，见 [ShareType]
         * @param onShareResult 分享结果回调
         */
        @JvmStatic
        fun launch(activity: FragmentActivity, shareType: ShareType, onShareResult: WXShareUtil.OnWXShareResultListener) {
            // The ShareType goes in as a Parcelable extra, so every subtype must stay parcelable.
            val intent = Intent(activity, ShareToWXActivity::class.java)
            intent.putExtra(EXTRA_SHARE_TYPE, shareType)

            // A result that is not RESULT_OK, such as a back press that finishes without
            // setResult, is reported as Cancel.
            activity.launchActivityForResult(intent) { result: ActivityResult ->
                if (result.resultCode != Activity.RESULT_OK) {
                    onShareResult.onShareResult(WXShareResult.Cancel)
                } else {
                    val data = result.data
                    val wxShareResult = if (data != null) {
                        IntentCompat.getParcelableExtra(data, RESULT_SHARE_RESULT, WXShareResult::class.java)
                    } else {
                        null
                    }
                    // finishWithResult always attaches the extra, so a missing or unreadable extra
                    // also falls back to Cancel instead of null.
                    onShareResult.onShareResult(wxShareResult ?: WXShareResult.Cancel)
                }
            }
        }
    }

    /**
     * A sealed parcelable type with one case per way of sharing. In every case except ShareImage2,
     * shareToWXMoment picks the scene that the send method writes into the request.
     */
    @Parcelize
    sealed class ShareType : Parcelable {

        @Parcelize
        data class ShareImage(val imgResId: Int, val shareToWXMoment: Boolean  = false) : ShareType()

        @Parcelize
        data class ShareWebpage(
            val url: String,
            val title: String,
            val description: String,
            val bitmapResId: Int,
            val shareToWXMoment: Boolean  = false
        ) : ShareType()

        @Parcelize
        data class ShareWebpage2(
            val url: String,
            val title: String,
            val description: String,
            val imgUrl: String,
            val shareToWXMoment: Boolean  = false
        ) : ShareType()

        /**
         * The bundle is loaded as-is through Req.fromBundle, so its transaction, message and scene
         * come from the caller.
         */
        @Parcelize
        data class ShareImage2(val wxApiBundle: Bundle, val shareToWXMoment: Boolean  = false) : ShareType()

        @Parcelize
        data class ShareText(val text: String, val shareToWXMoment: Boolean  = false) : ShareType()
    }

    /**
     * This is kept as a field so the same instance can be put into the shared map, and it is
     * cleared in onDestroy.
     */
    private var wxEventHandler: IWXAPIEventHandler? = IWXAPIEventHandlerImpl()
    /**
     * Skips the resume that follows onCreate, so only a later return to this activity counts as a
     * possible cancel.
     */
    var firstResume = true
    /**
     * Set by onResp so that onResume does not overwrite a real result with Cancel.
     */
    private var resultReceived = false

    // 传入 false 时为分享微信好友，传入 true 为分享朋友圈

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null if the extra is missing or cannot be read as a ShareType, and in that case nothing
        // is sent.
        val shareType = IntentCompat.getParcelableExtra(intent, EXTRA_SHARE_TYPE, ShareType::class.java)
        if (shareType == null) {
            finishWithResult(WXShareResult.Cancel)
            return
        }
        // Non-null here because it is only cleared in onDestroy.
        BaseWXEntryActivity.wxApiEventHandlerMap[this] = wxEventHandler!!

        handleShare(shareType)
    }

    /**
     * Unlike scaleToPngBytes, this ignores the aspect ratio, so a 400×200 image is stretched to
     * 200×200. Bytes that cannot be decoded make the scale call fail, and sendWebpage2 catches
     * that.
     */
    private fun toSmallPngBytes(bs: ByteArray): ByteArray {
        // 解码成 Bitmap
        val bmp = BitmapFactory.decodeByteArray(bs, 0, bs.size)

        // 缩放到 200×200
        val thumbnail = bmp.scale(200, 200, filter = false)

        // 再压缩为 PNG
        val out = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the handler object can no longer be reached through this activity's field.
        wxEventHandler = null
    }

    /**
     * An inner class, so it can set the activity's resultReceived and call finishWithResult.
     */
    inner class IWXAPIEventHandlerImpl() : IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {}

        override fun onResp(resp: BaseResp) {
            resultReceived = true
            // Only a send-message response with ERR_OK counts as Success. Any other error code or
            // response type ends as Cancel.
            if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                finishWithResult(WXShareResult.Success)
            } else {
                finishWithResult(WXShareResult.Cancel)
            }
        }
    }

    /**
     * If the user comes back from WeChat without onResp having run, the share is treated as
     * cancelled.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }
        if (!resultReceived) {
            finishWithResult(WXShareResult.Cancel)
        }
    }

    private suspend fun sendWebpage(shareType: ShareType.ShareWebpage) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareType.url
        val msg = WXMediaMessage(webpage)
        msg.title = shareType.title
        msg.description = shareType.description

        // Runs on the lifecycleScope dispatcher. If the resource does not decode, decodeResource
        // returns null and the thumbnail becomes an empty array.
        msg.thumbData = scaleToPngBytes(BitmapFactory.decodeResource(resources, shareType.bitmapResId))

        val req = SendMessageToWX.Req().apply {
            transaction = generateUniqueId("webpage")
            message = msg
            scene = if (shareType.shareToWXMoment) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        getWxApi().sendReq(req)
    }

    /**
     * Launches a separate job instead of suspending, so the coroutine in handleShare finishes at
     * once while the download goes on. Destroying the activity cancels both.
     */
    private suspend fun sendWebpage2(shareType: ShareType.ShareWebpage2): Job {
        return lifecycleScope.launch {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = shareType.url
            val msg = WXMediaMessage(webpage)
            msg.title = shareType.title
            msg.description = shareType.description
            // The fetch and the scaling run on IO. Any failure leaves thumbData null and the share
            // is still sent without a thumbnail.
            msg.thumbData = withContext(Dispatchers.IO) {
                runCatching { toSmallPngBytes(URL(SuperDataMan.resolveUrl(shareType.imgUrl)).readBytes()) }.getOrNull()
            }

            val req = SendMessageToWX.Req().apply {
                transaction = generateUniqueId("webpage2")
                message = msg
                scene = if (shareType.shareToWXMoment) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            }
            getWxApi().sendReq(req)
        }
    }

    /**
     * 使用外部构造好的 Bundle 发送分享请求
     */
    private suspend fun sendImage2(shareType: ShareType.ShareImage2) {
        val req = SendMessageToWX.Req()
        req.fromBundle(shareType.wxApiBundle)
        getWxApi().sendReq(req)
    }

    private suspend fun sendImage(shareType: ShareType.ShareImage) {
        // Decoding and compressBitmap run off the main thread. The compressed bitmap is used for
        // both the image and the thumbnail.
        val bmp = withContext(Dispatchers.IO) {
            val bmp = BitmapFactory.decodeResource(resources, shareType.imgResId)
            bmp.compressBitmap(600L)
        }
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        msg.thumbData = scaleToPngBytes(bmp)

        val req = SendMessageToWX.Req().apply {
            transaction = generateUniqueId("img")
            message = msg
            scene = if (shareType.shareToWXMoment) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        getWxApi().sendReq(req)
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio. For example, 800×400 gives a
     * scale of 0.25, so the result is 200×100. A smaller image such as 100×50 is scaled up to
     * 200×100. A null or recycled bitmap gives an empty array.
     */
    private fun scaleToPngBytes(bitmap: Bitmap?, maxSize: Int = 200): ByteArray {
        if (bitmap == null) {
            return byteArrayOf()
        }
        if (bitmap.isRecycled) {
            return byteArrayOf()
        }
        val scale: Float
        val width = bitmap.width
        val height = bitmap.height
        if (width > height) {
            scale = maxSize / width.toFloat()
        } else {
            scale = maxSize / height.toFloat()
        }
        // toInt truncates, so the shorter side can lose a fraction of a pixel.
        val fixBitmap = bitmap.scale((width * scale).toInt(), (height * scale).toInt(), filter = false)

        val out = ByteArrayOutputStream()
        fixBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    private suspend fun sendText(shareType: ShareType.ShareText) {
        val text = WXTextObject()
        text.text = shareType.text
        val msg = WXMediaMessage()
        msg.mediaObject = text
        // The text is also copied into description, alongside the WXTextObject.
        msg.description = shareType.text

        val req = SendMessageToWX.Req().apply {
            transaction = generateUniqueId("text")
            message = msg
            scene = if (shareType.shareToWXMoment) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        getWxApi().sendReq(req)
    }

    /**
     * The when covers every subtype of the sealed class, so adding a subtype means adding a branch
     * here.
     */
    private fun handleShare(shareType: ShareType) = lifecycleScope.launch {
        when (shareType) {
            is ShareType.ShareImage -> sendImage(shareType)
            is ShareType.ShareWebpage -> sendWebpage(shareType)
            is ShareType.ShareWebpage2 -> sendWebpage2(shareType)
            is ShareType.ShareText -> sendText(shareType)
            is ShareType.ShareImage2 -> sendImage2(shareType)
        }
    }

    /**
     * Always returns RESULT_OK, so the launch callback reads the outcome from the extra and not
     * from the result code.
     */
    private fun finishWithResult(result: WXShareResult) {
        val intent = Intent()
        intent.putExtra(RESULT_SHARE_RESULT, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The prefix is followed by the current millis. For example, "text" plus the millis gives
     * "text" and then that digit string.
     */
    private fun generateUniqueId(prefix: String): String = "$prefix${System.currentTimeMillis()}"

}
