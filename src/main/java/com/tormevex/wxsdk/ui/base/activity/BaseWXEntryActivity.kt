/*
 * Receives callbacks from the WeChat client: onCreate and onNewIntent pass the incoming intent to
 * the WeChat API along with an inner handler. That handler forwards each request or response to
 * every handler in the shared map, then finishes the activity.
 */
package com.tormevex.wxsdk.ui.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tormevex.wxsdk.getWxApi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.WeakHashMap

/**
 * 微信客户端回调Activity
 * 在包名.wxapi包下创建WXEntryActivity类 继承自BaseWXEntryActivity
 *
 */
open class BaseWXEntryActivity : Activity() {

    companion object{
        /**
         * Weak keys let an entry disappear once its activity is collected. onDestroy clears every
         * entry, so callers must register again to receive later callbacks.
         */
        val wxApiEventHandlerMap: WeakHashMap<Activity, IWXAPIEventHandler> = WeakHashMap()
    }

    private var _handlerImpl : IWXAPIEventHandler?
        = IWXAPIEventHandlerImpl()

    val handler: IWXAPIEventHandler
        get() = _handlerImpl!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //将启动Intent交给微信SDK处理
        getWxApi().handleIntent(intent, handler)
    }

    override fun onDestroy() {
        super.onDestroy()
        _handlerImpl = null
        wxApiEventHandlerMap.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getWxApi().handleIntent(intent, handler)
    }

    inner class IWXAPIEventHandlerImpl : IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {
            wxApiEventHandlerMap.values.forEach {
                it.onReq(req)
            }
            finish()
        }

        override fun onResp(resp: BaseResp) {
            wxApiEventHandlerMap.values.forEach {
                it.onResp(resp)
            }
            finish()
        }
    }
}
