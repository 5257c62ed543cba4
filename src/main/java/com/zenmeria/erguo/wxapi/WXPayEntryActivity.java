/*
 * Receives WeChat payment results and forwards them to PayListenerUtils. onCreate builds the
 * IWXAPI from UserConfig.WX_APP_ID and passes the launching intent to handleIntent, with this
 * activity as handler. onNewIntent does the same for later intents, so wxApi must already exist by
 * then. The SDK then calls onResp, which turns the result code into a success, failure or cancel
 * notification and closes the activity.
 */
package com.zenmeria.erguo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tormevex.base.UserConfig;
import com.tormevex.pay.PayListenerUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public String tag = WXPayEntryActivity.class.getSimpleName();
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "WX code:------>onCreate");

        wxApi = WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "WX code:------>onStart");

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent that was just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(tag, "WX code:------>onReq");
    }

    /**
     * 微信客户端 支付结果回调
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.i(tag, "WX code:------>" + resp.errCode);
        // Codes other than 0, -1 and -2 are only logged, and the activity stays open.
        switch (resp.errCode) {
            case 0:
                PayListenerUtils.getInstance(this).notifySuccess();
                finish();
                break;
            case -1:
                // Only the failure case passes the SDK's error string on to listeners.
                String errMsg = resp.errStr;
                Log.i(tag, "WX code:------>" + errMsg);
                PayListenerUtils.getInstance(this).notifyFailed(errMsg);
                finish();
                break;
            case -2:
                PayListenerUtils.getInstance(this).notifyCancel();
                finish();
                break;
        }
    }

}
