/*
 * Provides the WeChat helpers with the running application and a WeChat API. createWxApi builds
 * and registers a new instance on every call, while getWxApi returns a single one built lazily on
 * first use and kept for the process.
 */
package com.tormevex.wxsdk

import android.app.Application
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tormevex.base.ETApplication
import com.tormevex.base.UserConfig

/** The running application, for the WeChat helpers. */
val application: Application
    get() = ETApplication.getInstance()

/** A WeChat API bound to the app id in [UserConfig.WX_APP_ID] and registered with WeChat. */
fun createWxApi(): IWXAPI =
    WXAPIFactory.createWXAPI(application, UserConfig.WX_APP_ID, true).also {
        it.registerApp(UserConfig.WX_APP_ID)
    }

private val wxApiLazy: IWXAPI by lazy { createWxApi() }

/** The app's one WeChat API, created on first use. */
fun getWxApi(): IWXAPI = wxApiLazy
