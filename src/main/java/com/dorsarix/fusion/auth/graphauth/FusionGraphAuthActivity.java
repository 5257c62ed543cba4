/*
 * Shows a transparent full-screen activity that runs a captcha check, sends the captcha's pass
 * token to the server for a second check, and reports the outcome. onCreate reads two ids from the
 * launching intent, sets up the window, then starts the captcha client and its verification. A
 * local success is handed to submitVerifyToken on a background task, and a local failure goes to
 * handleLocalVerifyResult. Both paths log auth events, then post main-thread work that either
 * reports to the scene callback or marks the flow as intercepted, and then finishes the activity.
 */
package com.dorsarix.fusion.auth.graphauth;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dorsarix.fusion.auth.MelroZoProxy;
import com.dorsarix.fusion.auth.config.DorsarixFusionConfigUtil;
import com.dorsarix.fusion.auth.config.DorsarixFusionSceneUtil;
import com.dorsarix.fusion.auth.config.WindowUtils;
import com.dorsarix.fusion.auth.error.DorsarixFusionEventUtil;
import com.dorsarix.fusion.auth.logger.FusionMonitorStruct;
import com.dorsarix.fusion.auth.logger.LogManager;
import com.dorsarix.fusion.auth.net.FusionRequestUtils;
import com.dorsarix.fusion.auth.net.VerifyGraphTokenResult;
import com.dorsarix.fusion.auth.numberauth.NumberAuthUtil;
import com.dorsarix.fusion.auth.tools.FusionPackageUtils;
import com.dorsarix.fusion.auth.tools.LifeCycleId;
import com.dorsarix.fusion.auth.tools.UmUtils;
import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Client;
import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Config;
import com.nirvana.tools.core.ExecutorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionGraphAuthActivity extends AppCompatActivity {
    public RelativeLayout rootLayout;
    /**
     * Sent to the server as "nodeId"; it comes from the GRAPH_UIMANAGER_ID extra, which is not the
     * same extra as customId.
     */
    public String uiManagerId;
    /**
     * Used as the node id in monitor records and in the intercept events, and passed to each auth
     * event through getCustomId.
     */
    public String customId;
    /**
     * Stays null until onCreate assigns it, which is why onConfigurationChanged and onDestroy
     * check it first.
     */
    public AlicomCaptcha4Client captchaClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FusionGraphManager.startAuthActivity fills this extra with its shared static customId
        // and fills "customId" with its argument, so the two fields can differ.
        uiManagerId = getIntent().getStringExtra("GRAPH_UIMANAGER_ID");
        customId = getIntent().getStringExtra("customId");
        FusionGraphManager.getInstance(uiManagerId);

        // Android 8.0 throws when a translucent activity asks for a fixed orientation, so the lock
        // is cleared here and the setRequestedOrientation override ignores requests in that case.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if(WindowUtils.isTranslucent(this)) {
                WindowUtils.unlockScreenOrientation(this);
            }
        }
        WindowUtils.setStatusBarColor(this, 0);
        WindowUtils.setLightStatusBar(this, false);

        // The content is only an empty transparent layout; with a dim amount of 0.1, the screen
        // behind stays mostly visible.
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        getWindow().setDimAmount(0.1f);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(rootLayout);

        // Goes through the override below, so on API 26 with a translucent window this call has no
        // effect.
        setRequestedOrientation(DorsarixFusionSceneUtil.getInstance().getActivityOrientation());

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.CENTER);

        // The attributes are applied once for the full-window size, and applied again on API 28
        // and up after the cutout mode is set, so the window can draw into short-edge display
        // cutouts.
        getWindow().setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        // Hides the navigation bar and lays content out behind the status bar; the immersive flag
        // keeps the bars hidden until the user swipes.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder()
                .setDebug(false)//是否打印调试日志
                .setLanguage("zh")//配置语言
                .setTimeOut(10 * 1000)//超时时间
                .setCanceledOnTouchOutside(false)//点击空白处是否消失
                .build();

        // Both listeners are attached before verifyWithCaptcha, so every result of this one
        // verification reaches them.
        captchaClient = AlicomCaptcha4Client.getClient(this);
        captchaClient.init
                        (DorsarixFusionSceneUtil.getInstance().getCapchatId(),config)//sdk初始化
                .addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
                    @Override
                    public void onSuccess(boolean b, String s) {
                        // When the flag is true, the string is the captcha result JSON that
                        // carries pass_token. Submitting it makes a network request, so the work
                        // is scheduled on the executor. When the flag is false, only event 110006
                        // is logged and the activity stays open.
                        if(b){
                            ExecutorManager.getInstance().scheduleFuture(new Runnable() {
                                @Override
                                public void run() {
                                    DorsarixFusionEventUtil.createAuthEvent("110005",
                                            "图形验证本地校验成功",
                                            NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                                    submitVerifyResult(FusionGraphAuthActivity.this, s);
                                }
                            });
                        }else{
                            DorsarixFusionEventUtil.createAuthEvent("110006",
                                    "图形验证本地校验失败",
                                    NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                        }
                    }
                })
                .addOnFailureListener(new AlicomCaptcha4Client.OnFailureListener() {
                    @Override
                    public void onFailure(String s) {
                        // The failure string is parsed as JSON with a "code" field; see
                        // handleLocalVerifyResult.
                        handleLocalVerifyFailure(FusionGraphAuthActivity.this, s);
                    }
                })
                .verifyWithCaptcha();//调用验证方法

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(captchaClient!=null){
            // Forwards rotation and size changes so the captcha client can lay itself out again.
            captchaClient.configurationChanged(newConfig);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if(WindowUtils.isTranslucent(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * These static wrappers let the anonymous listener classes reach the instance methods with an
     * explicit activity reference.
     */
    public static void submitVerifyResult(FusionGraphAuthActivity activity, String result){
        activity.submitVerifyToken(result);
    }

    public static void handleLocalVerifyFailure(FusionGraphAuthActivity activity, String result){
        activity.handleLocalVerifyResult(result);
    }

    /**
     * Runs on the executor thread and blocks on the network call. For example, the token
     * {"pass_token":"x","a":1} gives verifyToken "x" and extend {"a":1,"captcha_key":<scene key>},
     * because pass_token is removed before the rest is nested. The outcome is always delivered on
     * the main thread through the scene callback, followed by finish.
     */
    public final void submitVerifyToken(String token){
        try {
            JSONObject jsonObject = new JSONObject(token);

            String pass_token = jsonObject.remove("pass_token").toString();
            jsonObject.put("captcha_key", DorsarixFusionSceneUtil.getInstance().getCapchatKey());
            JSONObject jsonObject1 = new JSONObject();
            // phoneNumber and verifyCode are sent as empty strings, and authType 1 is sent with
            // them in the same request.
            jsonObject1.put("phoneNumber","");
            jsonObject1.put("verifyToken",pass_token);
            jsonObject1.put("nodeId",uiManagerId);
            jsonObject1.put("sceneTemplateId", NumberAuthUtil.getInstance().getTemplatedId());

            jsonObject1.put("verifyCode","");
            jsonObject1.put("bizToken",DorsarixFusionSceneUtil.getInstance().getAuthToken().getBizToken());
            jsonObject1.put("packageName",FusionPackageUtils.getPackageName(getApplicationContext()));
            jsonObject1.put("packageSign",FusionPackageUtils.getPackageSign((getApplicationContext())));
            jsonObject1.put("platform","Android");
            jsonObject1.put("authType",1);
            jsonObject1.put("extend",jsonObject);
            // aToken is added only when both switches are on. The token from UmUtils.getToken is
            // used first, then the value from getZData; if both are empty, the field is left out.
            if(MelroZoProxy.umIsUse()&& DorsarixFusionConfigUtil.useUmToken) {
                String token1 = UmUtils.getToken(this);
                if(TextUtils.isEmpty(token1)) {
                    token1 = UmUtils.getZData();
                    if(!TextUtils.isEmpty(token1)){
                        jsonObject1.put("aToken", token1);
                    }
                } else {
                    jsonObject1.put("aToken", token1);
                }
            }
            // Base64.DEFAULT wraps the output with line breaks every 76 characters. getBytes uses
            // the platform default charset, which is UTF-8 on Android.
            byte[] encodedStringData = android.util.Base64.encode(jsonObject1.toString().getBytes(),
                    android.util.Base64.DEFAULT);
            String requestData = new String(encodedStringData);
            // Events 900003 and 900004 are logged on either side of the request, and 900004 is
            // logged even when the result is null.
            DorsarixFusionEventUtil.createVerifyInterceptEvent(DorsarixFusionEventUtil.createInterceptNetEvent("900003",
                    "图形验证码开始校验", customId));
            VerifyGraphTokenResult verifyTokenResult = FusionRequestUtils.verifyGraphToken(requestData);
            // A null result skips monitor logging and falls to the failure branch below.
            if (verifyTokenResult != null) {
                logVerifyResult(verifyTokenResult);
            }

            DorsarixFusionEventUtil.createVerifyInterceptEvent(DorsarixFusionEventUtil.createInterceptNetEvent("900004",
                    "图形验证码结束校验", customId));
            // The callback receives true only when the response is a success and its data has
            // verifyResult "PASS". A missing data object, any other verifyResult, a failed
            // response or a null result all report false with event 110008.
            if (verifyTokenResult !=null
                    && verifyTokenResult.isSuccess()) {
                if (verifyTokenResult.getData() != null
                        && verifyTokenResult.getData().getVerifyResult() != null
                        && "PASS".equals(verifyTokenResult.getData().getVerifyResult())){
                    ExecutorManager.getInstance().postMain(new Runnable() {
                        @Override
                        public void run() {
                            DorsarixFusionEventUtil.createAuthEvent("110007",
                                    "图形验证二次校验成功",
                                    NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                            DorsarixFusionSceneUtil.getInstance().getCallBack().onCompontResult(FusionGraphAuthActivity.this,true,false);
                            FusionGraphAuthActivity.this.finish();
                        }
                    });
                } else {
                    ExecutorManager.getInstance().postMain(new Runnable() {
                        @Override
                        public void run() {
                            DorsarixFusionEventUtil.createAuthEvent("110008",
                                    "图形验证二次校验失败",
                                    NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                            DorsarixFusionSceneUtil.getInstance().getCallBack().onCompontResult(FusionGraphAuthActivity.this,false,false);
                            FusionGraphAuthActivity.this.finish();
                        }
                    });
                }
            } else {
                ExecutorManager.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        DorsarixFusionEventUtil.createAuthEvent("110008",
                                "图形验证二次校验失败",
                                NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                        DorsarixFusionSceneUtil.getInstance().getCallBack().onCompontResult(FusionGraphAuthActivity.this,false,false);
                        FusionGraphAuthActivity.this.finish();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ExecutorManager.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    DorsarixFusionEventUtil.createAuthEvent("110008",
                            "图形验证二次校验失败",
                            NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                    DorsarixFusionSceneUtil.getInstance().getCallBack().onCompontResult(FusionGraphAuthActivity.this,false,false);
                    FusionGraphAuthActivity.this.finish();
                }
            });
        }
    }

    /**
     * The start time is taken when the record is built, which is after the response has arrived.
     * The node id is customId, not uiManagerId.
     */
    public final void logVerifyResult(VerifyGraphTokenResult verifyTokenResult) {
        FusionMonitorStruct fusionMonitorStruct = new FusionMonitorStruct();
        fusionMonitorStruct.setTemplateId(NumberAuthUtil.getInstance().getTemplatedId());
        fusionMonitorStruct.setAction("fusion.authgraph.detect.request");
        fusionMonitorStruct.setSessionId(LifeCycleId.getInstance().getSessionId());
        fusionMonitorStruct.setStartTime(System.currentTimeMillis());
        fusionMonitorStruct.setNodeId(customId);
        fusionMonitorStruct.setSuccess(verifyTokenResult.isSuccess());
        fusionMonitorStruct.setResponseCode(verifyTokenResult.getCode());
        fusionMonitorStruct.setResponseMessage(verifyTokenResult.getCode());
        // The request id is read from FusionRequestUtils after verifyGraphToken has returned.
        fusionMonitorStruct.setRequestId(FusionRequestUtils.getReuestId());
        LogManager.getInstance((Context) null).log(fusionMonitorStruct);
    }

    /**
     * Called from the captcha failure listener. The auth event is logged right away, and the
     * finish, the intercept flag and the template-finish event are posted to the main thread. Any
     * code other than the cancel code, as well as unparseable input, takes the 110011 path with
     * the raw JSON or the exception message in the event text.
     */
    public final void handleLocalVerifyResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            jsonObject.optString("msg");
// code = -14460 用户取消验证
            if("-14460".equals(code)){
                DorsarixFusionEventUtil.createAuthEvent("110010",
                        "图形验证取消本地校验",
                        NumberAuthUtil.getInstance().getTemplatedId(), customId);
                ExecutorManager.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        // finish only schedules the activity's destruction, so the intercept flag
                        // and the finish event after it still run.
                        FusionGraphAuthActivity.this.finish();
                        DorsarixFusionSceneUtil.getInstance().setIntercept(true);
                        DorsarixFusionEventUtil.createTemplateFinishEvent("110010",
                                "用户取消图形验证",
                                NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                    }
                });
            } else {
                DorsarixFusionEventUtil.createAuthEvent("110011",
                        "图形验证本地校验异常导致界面关闭:" + jsonObject,
                        NumberAuthUtil.getInstance().getTemplatedId(), customId);
                ExecutorManager.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        FusionGraphAuthActivity.this.finish();
                        DorsarixFusionSceneUtil.getInstance().setIntercept(true);
                        DorsarixFusionEventUtil.createTemplateFinishEvent("110011",
                                "图形验证本地校验异常导致界面关闭:" + jsonObject,
                                NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is captured by the posted runnable, so the same message appears in
            // both events.
            DorsarixFusionEventUtil.createAuthEvent("110011",
                    "图形验证本地校验异常导致界面关闭:" + e.getLocalizedMessage(),
                    NumberAuthUtil.getInstance().getTemplatedId(), customId);
            ExecutorManager.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    FusionGraphAuthActivity.this.finish();
                    DorsarixFusionSceneUtil.getInstance().setIntercept(true);
                    DorsarixFusionEventUtil.createTemplateFinishEvent("110011",
                            "图形验证本地校验异常导致界面关闭:" + e.getLocalizedMessage(),
                            NumberAuthUtil.getInstance().getTemplatedId(), getCustomId(FusionGraphAuthActivity.this));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(captchaClient!=null){
            // Releases the captcha client together with the activity that created it.
            captchaClient.destroy();
        }
    }

    /**
     * Static accessor used by the anonymous listeners and runnables to read the field through the
     * outer activity.
     */
    public static String getCustomId(FusionGraphAuthActivity fusionGraphAuthActivity) {
        return fusionGraphAuthActivity.customId;
    }
}
