/*
 * Starts an activity for a result from any FragmentActivity by way of a host activity. The target
 * intent and a fresh numeric key travel as extras, and the callback is stored under that key in
 * the host's shared map; the host later takes it out and calls it. The suspend variant follows the
 * same path and resumes when the callback delivers.
 */
package com.tormevex.wxsdk.util

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the host delivers a result. If the callback is never called, the coroutine stays
 * suspended.
 */
suspend fun FragmentActivity.launchActivityForResultAwait(intent: Intent): ActivityResult =
    suspendCoroutine { continuation ->
    this.launchActivityForResult(
        intent,object: ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                deliver(result)
            }

            private fun deliver(result: ActivityResult) {
                continuation.resume(result)
            }
        })

}

/**
 * Shared across the process: the first launch gets key 1 and the next gets 2, so keys start at 1.
 */
private val nextCallbackKey = AtomicInteger()

fun FragmentActivity.launchActivityForResult(
    intent: Intent,
    activityResultCallback: ActivityResultCallback<ActivityResult>
): Job {
    return this.lifecycleScope.launch{
        //通过中间Activity启动并接收结果
        val activityHostIntent = Intent(this@launchActivityForResult,
            ActivityForResultUtilActivity::class.java)
        activityHostIntent.putExtra(ActivityForResultUtilActivity.ACTIVITY_INTENT_KEY, intent)
        // The same key is the callbackMap key, so the host can find this callback.
        val callbackKey = nextCallbackKey.incrementAndGet()
        activityHostIntent.putExtra(ActivityForResultUtilActivity.ACTIVITY_HASH_CODE_KEY, callbackKey)
        ActivityForResultUtilActivity.callbackMap[callbackKey] = activityResultCallback
        startActivity(activityHostIntent)
        // Zero resource ids turn off the enter and exit animations for the host.
        overridePendingTransition(0,0)
    }
}
