package com.dorsarix.fusion.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorsarix.fusion.auth.config.DorsarixFusionSceneUtil;
import com.dorsarix.fusion.auth.error.DorsarixFusionEvent;
import com.dorsarix.fusion.auth.numberauth.NumberAuthUtil;
import com.dorsarix.fusion.auth.numberauth.FusionNumberAuthModel;
import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

/**
 * Stand-in for the fusion-auth (carrier one-tap login) SDK, which no registry serves and whose
 * carrier gateway cannot be reached here. It keeps the SDK's flow: after init with the app
 * server's auth token it reports onSDKTokenAuthSuccess, the scene shows a one-tap page (a plain
 * dialog styled by the app's builder texts) with this device's own number, and the login button
 * reports onVerifySuccess with a verify token "authToken.number" that the app's (stand-in) server
 * checks against the auth token it issued. The number is the SIM's line number as the phone
 * reports it; without one, token auth fails and the app falls back to SMS login.
 */
public class DorsarixFusionBusiness {

    public static boolean useUmSdk;
    public static String umSdkName;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public String schemeCode;
    public DorsarixMelroZoToken token;
    public DorsarixMelroZoCallBack callBack;
    public String phoneNumber;
    public AlertDialog sceneDialog;
    /** Set once a scene has reported its end, so dismissing the page reports nothing more. */
    public boolean sceneFinished;

    public static void useSDKSupplyUMSDK(boolean use, String name) {
        useUmSdk = use;
        umSdkName = name;
    }

    public void useSDKSupplyCaptchaModule(boolean use) {
    }

    public void setDorsarixMelroZoCallBack(DorsarixMelroZoCallBack callBack) {
        this.callBack = callBack;
        DorsarixFusionSceneUtil.getInstance().setMelroZoCallBack(callBack);
    }

    /** Token auth runs after the caller's current task, once its callback is set. */
    public void initWithToken(Context context, String schemeCode, DorsarixMelroZoToken token) {
        this.context = context.getApplicationContext();
        this.schemeCode = schemeCode;
        this.token = token;
        DorsarixFusionSceneUtil.getInstance().setAuthToken(token);
        mainHandler.post(this::authToken);
    }

    public void authToken() {
        if (callBack == null) {
            return;
        }
        if (token == null || TextUtils.isEmpty(token.getAuthToken())) {
            callBack.onSDKTokenAuthFailure(token, new DorsarixFusionEvent("600002", "鉴权token为空"));
            return;
        }
        phoneNumber = readLineNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            callBack.onSDKTokenAuthFailure(token, new DorsarixFusionEvent("600007", "无法获取本机号码"));
            return;
        }
        callBack.onSDKTokenAuthSuccess();
    }

    public String readLineNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            // A number with the country code (86...) is kept as its 11 national digits.
            return number.length() > 11 ? number.substring(number.length() - 11) : number;
        } catch (Throwable t) {
            return null;
        }
    }

    public void startSceneWithTemplateId(Activity activity, String templateId, DorsarixMelroZoUICallBack uiCallBack) {
        NumberAuthUtil.getInstance().setTemplatedId(templateId);
        FusionNumberAuthModel model = new FusionNumberAuthModel();
        if (uiCallBack != null) {
            uiCallBack.onPhoneNumberVerifyUICustomView(templateId, "phoneNumberVerify", model);
        }
        FusionNumberAuthModel.Builder b = model.getBuilder();
        sceneFinished = false;
        String masked = phoneNumber.length() >= 11
                ? phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7) : phoneNumber;
        String privacy = b.privacyBefore + "《" + b.privacyOneName + "》和《" + b.privacyTwoName + "》" + b.privacyEnd;
        AlertDialog.Builder page = new AlertDialog.Builder(activity)
                .setTitle(b.navText)
                .setMessage(masked + "\n" + b.sloganText + "\n\n" + privacy)
                .setPositiveButton(b.logBtnText, (d, w) -> finishScene(() -> callBack.onVerifySuccess(
                        token.getAuthToken() + "." + phoneNumber, "phoneNumberVerify",
                        new DorsarixFusionEvent("600000", "获取token成功"))))
                .setOnCancelListener(d -> finishScene(() -> callBack.onTemplateFinish(
                        new DorsarixFusionEvent("700000", "用户取消登录"))));
        if (!b.switchAccHidden) {
            page.setNegativeButton("切换到其他方式", (d, w) -> finishScene(() -> {
                if (model.uiClickListener != null) {
                    model.uiClickListener.onClick("700001", activity, "{}");
                }
                if (model.switchLoginBack != null) {
                    model.switchLoginBack.switchLogin();
                }
            }));
        }
        sceneDialog = page.show();
    }

    public void finishScene(Runnable report) {
        if (sceneFinished || callBack == null) {
            return;
        }
        sceneFinished = true;
        report.run();
    }

    public void stopSceneWithTemplateId(String templateId) {
        sceneFinished = true;
        if (sceneDialog != null && sceneDialog.isShowing()) {
            sceneDialog.dismiss();
        }
        sceneDialog = null;
    }

    public void destory() {
        stopSceneWithTemplateId(null);
        callBack = null;
        DorsarixFusionSceneUtil.getInstance().setMelroZoCallBack(null);
        mainHandler.removeCallbacksAndMessages(null);
    }
}
