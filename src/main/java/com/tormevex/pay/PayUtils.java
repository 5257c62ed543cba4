/*
 * Starts payments through PayTask or IWXAPI and routes PayTask's result to the PayListenerUtils
 * listeners. getInstance must run first, because it stores the Activity that aliPay, wxPay and
 * showToast read from static fields. aliPay calls the blocking payV2 on a new thread and posts the
 * returned map to the static handler. The handler turns the map's status into a success, cancel or
 * failure notification. wxPay only sends its request and notifies no listener itself.
 */
package com.tormevex.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melveria.pay.entity.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtils {
    public static String TAG = "PayUtils";

    public static PayUtils instance;
    public static Context context;
    public static Activity activity;
    public static final int PAY_MESSAGE = 1001;

    public static Activity getActivity() {
        return activity;
    }

    public static Handler getHandler() {
        return handler;
    }

    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_MESSAGE:
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String status = result.getResultStatus();
                    // Trace: status "9000" gives notifySuccess, "6001" gives notifyCancel, and any
                    // other value, null included, gives notifyFailed with an empty message.
                    if (TextUtils.equals(status, "9000")) {
                        PayListenerUtils.getInstance(PayUtils.getContext()).notifySuccess();
                    } else if (TextUtils.equals(status, "6001")) {
                        PayListenerUtils.getInstance(PayUtils.getContext()).notifyCancel();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        PayListenerUtils.getInstance(PayUtils.getContext()).notifyFailed("");
                    }
                    break;

            }

        }
    };


    public static Context getContext() {
        return context;
    }

    /**
     * Context and activity are overwritten on every call, even when the instance already exists,
     * so the latest caller's Activity is the one used. A context that is not an Activity makes the
     * cast throw ClassCastException.
     */
    public static PayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayUtils();
        }
        PayUtils.context = context;
        PayUtils.activity = (Activity) context;
        return instance;
    }


    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayUtils.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = PAY_MESSAGE;
                msg.obj = result;
                // Posting to the handler moves listener notification off the worker thread.
                PayUtils.getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wxPay(String appid, String partnerid, String prepayid, String sign, String noncestr, String timestamp, String extdata, String packageValue) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayUtils.activity, appid, false);
        msgApi.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        // extdata is passed through as the request's signType.
        request.signType = extdata;
        request.sign = sign;
        Log.e("sign1", sign);
        msgApi.sendReq(request);
    }


}
