/*
 * Posts the device token over HTTP with SuperDataMan's sendRequest and turns the callback-based
 * reply into a suspending Boolean. The call runs on the IO dispatcher. A JSON converter reduces
 * the response body to true or false, and a listener resumes the waiting coroutine with the
 * Boolean it receives.
 */
package com.zenmeria.erguo.db

import android.net.Uri
import com.tormevex.base.http.HttpModuleHandleListener
import com.tormevex.base.http.IHttpJsonConvert
import com.tormevex.base.http.SuperDataMan
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class RemotePushDeviceTokenDataSource @Inject constructor() : SuperDataMan() {
    // Only the device token is sent; openId is accepted but not used.
    suspend fun postDeviceToken(
        openId: String,
        deviceToken: String
    ): Boolean = withContext(Dispatchers.IO) {
        // suspendCoroutine bridges the callback API, so the coroutine stays suspended until one of
        // the listener methods resumes it.
        suspendCoroutine { continuation ->
            sendRequest(
                "https://push.example/appserver/api.s?h=EngDeviceTokenSyncHandler",
                arrayListOf(
                    BasicNameValuePair("deviceToken", Uri.encode(deviceToken))
                ),
                object : HttpModuleHandleListener {
                    override fun onEvent(cmd: Any?, exObj: String?) {
                        // Any onEvent callback counts as failure.
                        continuation.resume(false)
                    }

                    override fun onResult(cmd: Any?, result: Any?) {
                        // A result that is not a Boolean, including null, becomes false.
                        continuation.resume(result as? Boolean ?: false)
                    }
                },
                object : IHttpJsonConvert {
                    override fun convert(text: String?): Any {
                        return runCatching {
                            val json = JSONObject(text)
                            // Success means a code from 200 to 299, so 201 gives true and 404
                            // gives false; unparsable text or a missing code falls back to false.
                            json.getInt("code") in 200..299
                        }.getOrDefault(false)
                    }
                }
            )
        }
    }
}
