/*
 * Opens the WeChat authorization screen through WXAuthorizeLoginActivity and returns its result
 * either to a listener or to a suspended coroutine.
 */
package com.tormevex.wxsdk.util

import androidx.fragment.app.FragmentActivity
import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 微信登录工具类：统一调起 WXAuthorizeLoginActivity 并回调授权结果。
 *
 * 使用方式：
 * 1) 直接在 Activity 里调用 [startLogin] 并设置 OnWXLoginResultListener
 * 2) 在协程中使用 [awaitLogin] 获取 LoginResult
 */
object WXLoginUtil {

    interface OnWXLoginResultListener {
        fun onLoginResult(result: WXAuthorizeLoginActivity.LoginResult)
    }

    /**
     * 以 Activity 为基础调起微信登录授权页。
     */
    @JvmStatic
    fun startLogin(activity: FragmentActivity, listener: OnWXLoginResultListener) {
        WXAuthorizeLoginActivity.launchLogin(activity, listener)
    }

    /**
     * 协程友好版本：挂起等待授权结果。
     */
    suspend fun awaitLogin(activity: FragmentActivity): WXAuthorizeLoginActivity.LoginResult =
        withContext(Dispatchers.Main) {
            // The launch runs on the main thread. The coroutine then waits until the listener
            // fires, and the listener must fire at most once, because resuming the same
            // continuation twice throws IllegalStateException.
            suspendCoroutine { continuation ->
                startLogin(activity, object : OnWXLoginResultListener {
                    override fun onLoginResult(loginResult: WXAuthorizeLoginActivity.LoginResult) {
                        continuation.resume(loginResult)
                    }
                })
            }
        }
}
