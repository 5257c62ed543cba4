/*
 * Starts the Intent passed in its extras and hands the ActivityResult to a callback stored in the
 * shared pendingCallbacks map under an int key also passed in the extras. onCreate takes and
 * removes that callback, registers a StartActivityForResult launcher, and on first creation posts
 * the launch. deliverResult stores the result, the next onResume posts finish, and onDestroy calls
 * the callback with the stored result. On a configuration change, onDestroy puts the callback back
 * so the recreated instance can take it again.
 */
package com.tormevex.base.util

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat

import java.util.LinkedHashMap

/**
 * 用来启动其他 Activity 并接收它的 Result 的 Activity
 */

internal class ActivityForResultUtilActivity : AppCompatActivity() {
    /**
     * Target Intent read from the extras; this Activity's own Intent is read with an explicit
     * getIntent() call.
     */
    private var intent: Intent? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var callback: ActivityResultCallback<ActivityResult>? = null
    private var result: ActivityResult? = null
    /**
     * Set by deliverResult and cleared in onResume, so one finish is scheduled per delivered
     * result.
     */
    private var hasResult = false
    private var activityHashCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取要启动的 Activity 意图
        intent =
            IntentCompat.getParcelableExtra(
                this.getIntent(),
                EXTRA_ACTIVITY_INTENT, Intent::class.java
            )
        // A missing extra gives 0, which is then used as the map key.
        activityHashCode = getIntent().getIntExtra(EXTRA_ACTIVITY_HASH_CODE, 0)

        val key = activityHashCode

        //如果为空，结束当前 Activity
        if (intent == null) {
            postFinish()
            return
        }

        // 获取历史传入的回调函数
        callback = pendingCallbacks[key]
        // 释放资源
        pendingCallbacks.remove(activityHashCode)

        // 注册 Activity 启动器
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> deliverResult(this, result) }

        //通过发送post消息，在主线程上启动新activity
        val decorView = window.decorView
        // Only on first creation; a recreated instance does not launch again and gets any result
        // through the launcher registered above.
        if (savedInstanceState == null) {
            decorView.post { startLaunch(this) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val cb = callback
        if (cb != null) {
            // The callback goes back under the same key and is not called, so the new instance's
            // onCreate picks it up.
            if (isChangingConfigurations) {
                pendingCallbacks[activityHashCode] = cb
                return
            }
            val r = result
            if (r != null) {
                // Not called when no result was delivered before destruction.
                cb.onActivityResult(r)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResult) {
            hasResult = false
            window.decorView.post { schedulePostFinish(this) }
        }
    }

    /**
     * 结束当前 Activity 的显示
     */
    private fun postFinish() {
        window.decorView.post { closeActivity(this) }
    }

    companion object {
        @JvmStatic
        fun startLaunch(activity: ActivityForResultUtilActivity) {
            activity.launcher?.launch(activity.intent!!)
        }

        @JvmStatic
        fun deliverResult(activity: ActivityForResultUtilActivity, result: ActivityResult) {
            activity.result = result
            activity.hasResult = true
        }

        @JvmStatic
        fun schedulePostFinish(activity: ActivityForResultUtilActivity) {
            activity.postFinish()
        }

        @JvmStatic
        fun closeActivity(activity: ActivityForResultUtilActivity) {
            activity.finish()
        }

        const val EXTRA_ACTIVITY_INTENT: String = "extra_activity_intent"
        const val EXTRA_ACTIVITY_HASH_CODE: String = "extra_activity_hash_code"
        /**
         * Shared by all instances; an entry is removed in onCreate and put back in onDestroy only
         * during a configuration change.
         */
        val pendingCallbacks: MutableMap<Int, ActivityResultCallback<ActivityResult>> =
            LinkedHashMap()
    }
}
