/*
 * Turns an activity-for-result launch into a call that suspends until the result arrives, by
 * routing it through the proxy activity ActivityForResultUtilActivity. launchActivityForResult
 * wraps the caller's intent in an intent for the proxy, tags it with a fresh integer key, and
 * stores the callback in the proxy's pendingCallbacks under that key. The proxy is then started
 * with no transition animation. awaitActivityResult supplies a callback that resumes the suspended
 * coroutine with the ActivityResult.
 */
package com.tormevex.base.util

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

suspend fun FragmentActivity.awaitActivityResult(intent: Intent): ActivityResult {
    return suspendCoroutine { cont ->
        launchActivityForResult(intent, object:ActivityResultCallback<ActivityResult> {

            override fun onActivityResult(result: ActivityResult) {
                deliverResult(result)
            }

            private fun deliverResult(result: ActivityResult) {
                cont.resume(result)
            }
        })
    }
}

/**
 * Counter shared by every activity in the process, so keys start at 1 and never repeat until the
 * Int wraps.
 */
private val nextCallbackKey = AtomicInteger()

fun FragmentActivity.launchActivityForResult(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>,
): Job {
    // The work runs in the activity's lifecycleScope, so it does not run if that scope is
    // cancelled first; the returned Job lets the caller cancel a launch that has not yet started.
    return lifecycleScope.launch {
        // The proxy activity looks up the callback by a key that each launch takes anew.
        val callbackKey = nextCallbackKey.incrementAndGet()
        val intent_ = Intent(this@launchActivityForResult, ActivityForResultUtilActivity::class.java).apply {
            this.putExtra("extra_activity_intent", intent)
            this.putExtra("extra_activity_hash_code", callbackKey)
        }
        // Registered before startActivity so the entry exists when the proxy reads it.
        ActivityForResultUtilActivity.pendingCallbacks.put(callbackKey, callback)
        startActivity(intent_)
        // Passing zero for both animations makes the proxy appear without a visible transition.
        overridePendingTransition(0, 0)
    }
}
