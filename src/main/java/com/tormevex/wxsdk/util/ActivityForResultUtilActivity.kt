/*
 * Hosts one start-for-result round trip for the launcher extension. It reads the target intent and
 * the callback key from its extras, takes the callback out of the shared map, registers a
 * StartActivityForResult launcher and launches the target after onCreate. The handler stores the
 * result, and on the next onResume the activity finishes through two posted steps. onDestroy then
 * passes the stored result to the callback, if one was found. If the target intent is missing, the
 * activity finishes with no result.
 */
package com.tormevex.wxsdk.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat

class ActivityForResultUtilActivity : AppCompatActivity() {

    private var resultCallback: ActivityResultCallback<ActivityResult>? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var launchIntent : Intent? = null
    /**
     * Read from the extras and 0 when absent, a value the launcher never hands out because its
     * counter starts at 1.
     */
    private var requestHashCode : Int = 0

    /**
     * Set by the handler and consumed once in onResume, so the finish is scheduled only a single
     * time.
     */
    private var resultReady = false
    private var result: ActivityResult? = null

    companion object {
        const val ACTIVITY_INTENT_KEY = "extra_activity_intent"
        const val ACTIVITY_HASH_CODE_KEY = "extra_activity_hash_code"

        /**
         * Keyed by a number that each launch takes anew, so two launches from the same caller
         * keep their own callbacks.
         */
        val callbackMap: MutableMap<Int, ActivityResultCallback<ActivityResult>> = mutableMapOf()
    }

    /**
     * 延后结束当前Activity
     *
     */
    private fun postFinish() {
        // Posting defers finish to a later main-thread message instead of running it inside the
        // current lifecycle callback.
        window.decorView.post(FinishWithoutResultRunnable(this))
    }

    private class LaunchIntentRunnable(val context: ActivityForResultUtilActivity) : Runnable {
        override fun run() {
            context.launcher?.launch(context.launchIntent!!)
        }
    }

    private class FinishWithoutResultRunnable(val context: ActivityForResultUtilActivity) : Runnable {
        override fun run() {
            context.finish()
        }
    }

    /**
     * Posts again, so finish runs two main-thread messages after onResume.
     */
    private class ResultFinishRunnable(val context: ActivityForResultUtilActivity) : Runnable {
        override fun run() {
            context.postFinish()
        }
    }

    private class ActivityResultHandler(
        private val activityForResultUtilActivity: ActivityForResultUtilActivity
    ) : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            if (result == null) {
                activityForResultUtilActivity.result = ActivityResult(Activity.RESULT_CANCELED, null)
            } else {
                activityForResultUtilActivity.result = result
            }
            activityForResultUtilActivity.resultReady = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchIntent =
            IntentCompat.getParcelableExtra(intent, ACTIVITY_INTENT_KEY, Intent::class.java)
        requestHashCode = intent.getIntExtra(ACTIVITY_HASH_CODE_KEY, 0)

        if (null == launchIntent) {
            postFinish()
            return
        }

        resultCallback = callbackMap[requestHashCode]
        // Removed at once; onDestroy puts it back only during a configuration change.
        callbackMap.remove(requestHashCode)
        // Registered in onCreate because the activity result API requires registration before the
        // activity is started.
        launcher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this)
        )

        // Posted so the launch runs after onCreate returns; a recreated host awaits the first launch.
        if (savedInstanceState == null) {
            window.decorView.post(LaunchIntentRunnable(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A host destroyed for a configuration change hands the callback on to its new instance.
        if (isChangingConfigurations && null != resultCallback) {
            callbackMap[requestHashCode] = resultCallback!!
            return
        }
        // With no stored result, as when the target intent was missing, the callback is not
        // called.
        if (null != resultCallback && null != result) {
            resultCallback?.onActivityResult(result!!)
        }
    }

    override fun onResume() {
        super.onResume()
        if (resultReady) {
            resultReady = false
            this.window.decorView.post(ResultFinishRunnable(this))
        }
    }

}
