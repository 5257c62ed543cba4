/*
 * Runs a WeChat authorization login inside a short-lived activity and hands the outcome back to
 * the caller as a parcelable LoginResult. launchLogin starts the activity for a result. onCreate
 * stores this activity's event handler in BaseWXEntryActivity's map, keyed by the activity
 * instance, then sends a SendAuth request that carries a random state. When a response arrives,
 * onResp checks its command type, error code and state. A match exchanges the returned code for an
 * access token and then fetches the user info, and every path ends in setResultAndFinish.
 * dispatchLoginResult later reads the result extra and gives the listener a LoginResult.
 */
package com.tormevex.wxsdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tormevex.wxsdk.data.WXUserInfo
import com.tormevex.wxsdk.data.getApi
import com.tormevex.wxsdk.getWxApi
import com.tormevex.wxsdk.ui.base.activity.BaseWXEntryActivity
import com.tormevex.wxsdk.util.WXLoginUtil
import com.tormevex.wxsdk.util.launchActivityForResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.util.UUID

class WXAuthorizeLoginActivity : AppCompatActivity() {

    private val logTag: String = "tttt"

    @Parcelize
    sealed class LoginResult : Parcelable {
        @Parcelize
        data class Success(val wxUserInfo: WXUserInfo) : LoginResult()
        @Parcelize
        data class Failed(val code: Int, val msg: String) : LoginResult()
        @Parcelize
        data object Cancel : LoginResult()
    }

    /**
     * Read through wxEventHandler, which throws if this is ever null, so it must stay set while
     * onCreate runs.
     */
    private var _wxEventHandler: IWXAPIEventHandler? = IWXAPIEventHandlerImpl()

    /**
     * Set by doLogin before the request is sent, so a response that arrives before any request, or
     * carries another state, never counts as success.
     */
    private var loginState: String? = null

    private val wxEventHandler get() = _wxEventHandler!!

    private inner class IWXAPIEventHandlerImpl : IWXAPIEventHandler {
        // Requests coming from WeChat are ignored here.
        override fun onReq(req: BaseReq) {

        }

        override fun onResp(resp: BaseResp) {
            Log.i(
                logTag, "onResp: " +
                        "type=${resp.type}, " +
                        "errCode=${resp.errCode}, " +
                        "errStr=${resp.errStr}, transaction=${resp.transaction}, openId=${resp.openId}"
            )
            // Every other response, including a denied or failed authorization, is reported as
            // Cancel rather than Failed.
            if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp is SendAuth.Resp &&
                    loginState != null && resp.state == loginState
                ) {
                    onWXLoginSuccess(resp)
                    return
                }
            }
            setResultAndFinish(LoginResult.Cancel)
        }

    }

    private fun doLogin() = lifecycleScope.launch {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // A fresh UUID per login lets onResp match the response to this request.
        val state = UUID.randomUUID().toString()
        loginState = state
        req.state = state
        getWxApi().sendReq(req)
    }

    private fun onWXLoginSuccess(resp: SendAuth.Resp) = lifecycleScope.launch {
        // Either the token call or the user-info call can throw, and both land in onFailure. The
        // token result supplies the accessToken and openId used by the second call.
        val userInfoRtn = runCatching {
            getApi()
                .getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", resp.code)
                .let {
                    getApi().getUserInfo(it.accessToken, it.openId)
                }
        }
        userInfoRtn.onSuccess {
            setResultAndFinish(LoginResult.Success(it))
        }.onFailure {
            setResultAndFinish(LoginResult.Failed(0, "Get weixin user info failed."))
        }
    }

    private fun setResultAndFinish(result: LoginResult) {
        val intent = Intent()
        intent.putExtra(EXTRA_LOGIN_RESULT, result)
        // RESULT_OK is used for every outcome; the real outcome is in the extra.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler is registered before doLogin sends the request.
        BaseWXEntryActivity.wxApiEventHandlerMap[this] = wxEventHandler
        doLogin()
    }

    companion object {
        const val EXTRA_LOGIN_RESULT = "result_login_result"

        // Reads the login result back from the finished activity; a missing result counts as cancel.
        private fun dispatchLoginResult(
            listener: WXLoginUtil.OnWXLoginResultListener,
            result: ActivityResult
        ) {
            // A non-OK code, such as the user leaving before setResultAndFinish runs, is reported
            // as Cancel.
            if (result.resultCode != Activity.RESULT_OK) {
                listener.onLoginResult(LoginResult.Cancel)
                return
            }
            // Any exception while reading the parcelable is reported as Failed with code 0 instead
            // of being thrown.
            runCatching {
                val loginResult = result.data?.let {
                    IntentCompat.getParcelableExtra(it, "result_login_result", LoginResult::class.java)
                }
                listener.onLoginResult(loginResult ?: LoginResult.Cancel)
            }.onFailure {
                listener.onLoginResult(
                    LoginResult.Failed(0, "Login result intent data error")
                )
            }
        }

        @JvmStatic
        fun launchLogin(
            activity: FragmentActivity,
            listener: WXLoginUtil.OnWXLoginResultListener
        ) {
            activity.launchActivityForResult(
                Intent(activity, WXAuthorizeLoginActivity::class.java)
            ) { result ->
                dispatchLoginResult(listener, result)
            }
        }
    }
}
