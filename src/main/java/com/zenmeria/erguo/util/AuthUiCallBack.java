/*
 * Sets up the SDK's one-tap number-verification page and sends its UI events back into the
 * QuickAuthHelper session. QuickAuthHelper.startAuth builds one instance with three things: the
 * session's shared AtomicBoolean, the app's callback and the activity. Every ending path
 * compare-and-sets that flag, so the app callback fires at most once per session. When the SDK
 * asks for the number page, this class attaches the switch-login and click hooks and styles the
 * page through the model's builder. When the SDK reaches the SMS-code node, it stops the scene and
 * tells the app to show its own SMS page.
 */
package com.zenmeria.erguo.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorsarix.fusion.auth.DorsarixMelroZoUICallBack;
import com.dorsarix.fusion.auth.numberauth.DorsarixFusionSwitchLogin;
import com.dorsarix.fusion.auth.numberauth.FusionNumberAuthModel;
import com.dorsarix.fusion.auth.smsauth.DorsarixFusionVerifyCodeView;
import com.dorsarix.fusion.auth.upsms.DorsarixFusionUpSMSView;

import java.util.concurrent.atomic.AtomicBoolean;

class AuthUiCallBack implements DorsarixMelroZoUICallBack {
    /**
     * Shared with the SDK callbacks in startAuth. Whichever path first flips it from false to true
     * is the one that delivers the single outcome to authCallback.
     */
    public final AtomicBoolean finished;
    public final QuickAuthHelper.AuthCallback authCallback;
    public final Activity activity;

    public AuthUiCallBack(AtomicBoolean finished, QuickAuthHelper.AuthCallback authCallback, Activity activity) {
        this.finished = finished;
        this.authCallback = authCallback;
        this.activity = activity;
    }

    /**
     * Logs a UI click and acts only on code "700001", which eventCodeToName labels switch_login.
     * For that code it calls switchLoginMethod with a source such as "uiClick:700001". Every other
     * code is only logged. The type argument is logged only by its length, so a null value logs 0.
     */
    public static void handleUiClick(AtomicBoolean finished, QuickAuthHelper.AuthCallback authCallback, String code,
                                     Context context, String type) {
        Log.i("QuickLogin", "uiClick code=" + code + " event=" + QuickAuthHelper.describeUiEvent(code)
                + " context=" + (context == null ? "null" : context.getClass().getSimpleName())
                + " payloadLen=" + (type == null ? 0 : type.length()));
        if ("700001".equals(code)) QuickAuthHelper.switchLoginMethod(finished, authCallback, "uiClick:" + code);
    }

    @Override
    public void onPhoneNumberVerifyUICustomView(String s, String s1, FusionNumberAuthModel model) {
        // With no model there is nothing to hook or style, so the method returns without calling
        // the SDK.
        if (model == null) return;
        try {
            // The switch-login hook goes through the same finished flag. If a success, failure or
            // cancel has already been delivered, backToOriginalLogin ignores a tap here.
            model.setSwitchLoginBack(new DorsarixFusionSwitchLogin() {
                @Override
                public void switchLogin() {
                    QuickAuthHelper.switchLoginMethod(finished, authCallback, "switchLogin");
                }
            });
            model.setUiClickListener(new AuthClickForwarder(finished, authCallback));

            // The vertical offsets stack the elements top to bottom: the logo sits at 80 and,
            // being 80 tall, ends at 160; the number is at 190, the slogan at 240 and the login
            // button at 268. Changing one offset can make elements overlap.
            if (model.getBuilder() != null) {
                model.getBuilder()
                        // ---- 应用 logo ----
                        .setLogoHidden(false)
                        .setLogoImgPath("ciguo_ic")
                        .setLogoWidth(80)
                        .setLogoHeight(80)
                        .setLogoOffsetY(80)
                        // ---- 手机号码样式 ----
                        .setNumberColor(0xFF1A1A1A)
                        .setNumberSizeDp(22)
                        .setNumFieldOffsetY(190)
                        // ---- 品牌标语 ----
                        .setSloganText("未注册的手机号验证后将自动登录")
                        .setSloganTextColor(0xFF9AA0A6)
                        .setSloganTextSizeDp(13)
                        .setSloganOffsetY(240)
                        // ---- 登录按钮 ----
                        .setLogBtnText("本机号码一键登录")
                        .setLogBtnTextColor(0xFFFFFFFF)
                        .setLogBtnTextSizeDp(17)
                        .setLogBtnOffsetY(268)
                        // ---- 隐藏底部冗余 ----
                        .hiddenLoginText(true)
                        .setSwitchAccHidden(true)
                        // ---- Nav bar ----
                        .setNavText("一键登录")
                        .setNavTextColor(0xFF1A1A1A)
                        // ---- 隐私协议 ----
                        .setPrivacyBefore("我已阅读并同意")
                        .setAppPrivacyOne("用户协议",
                                "https://service.example/user-agreement.html")
                        .setAppPrivacyTwo("个人信息保护政策",
                                "https://service.example/privacy-policy.html")
                        .setPrivacyOperatorIndex(2)
                        .setPrivacyConectTexts(new String[]{"\u3001", "\u548c", ""})
                        .setPrivacyEnd("")
                        .setAppPrivacyColor(0xFF9AA0A6, 0xFF1D9E75)
                        .setPrivacyAlertIsNeedShow(true)
                        .setPrivacyAlertIsNeedAutoLogin(true)
                        .setPrivacyAlertBefore("请阅读")
                        .setPrivacyAlertEnd("等协议")
                        .setPrivacyAlertContentBaseColor(0xFF9AA0A6)
                        .setPrivacyAlertOneColor(0xFF1D9E75)
                        .setPrivacyAlertTwoColor(0xFF1D9E75)
                        .setPrivacyAlertOperatorColor(0xFF1D9E75)
                        .setDialogBottom(true);
                // The protocol action and package name are set only when an activity in this app
                // resolves the action. If nothing resolves, the builder keeps the settings above
                // without them.
                if (QuickAuthHelper.canShowProtocolPage(activity)) {
                    model.getBuilder()
                            .setProtocolAction("com.fusion.auth")
                            .setPackageName(activity.getPackageName());
                }
            }
        } catch (Throwable t) {
            // Any failure while configuring is logged and swallowed so that nothing is thrown back
            // into the SDK. Whatever builder calls ran before the failure stay applied.
            Log.e("QuickLogin", "configure auth UI failed", t);
        }
    }

    // SDK 进入短信验证节点时，停止当前场景并交由应用自己的短信页处理
    @Override
    public void onSMSCodeVerifyUICustomView(String pageId, String pageName, boolean fromReshowSMSPage,
                                            DorsarixFusionVerifyCodeView smsListener) {
        Log.i("QuickLogin", "SDK sms node → app sms page");
        // If another path has already finished the session, the SMS node is ignored. This keeps
        // onSmsCodeRequested from following a success, failure, cancel or switch.
        if (!finished.compareAndSet(false, true)) return;
        if (QuickAuthHelper.getBusiness() != null) {
            try {
                // This literal equals QuickAuthHelper.templateId. Errors while stopping are
                // ignored so that the app callback below still runs.
                QuickAuthHelper.getBusiness().stopSceneWithTemplateId("100001");
            } catch (Exception ignored) {
            }
        }
        try {
            // Exceptions thrown by the app's callback are swallowed so they do not propagate into
            // the SDK's callback thread.
            authCallback.onSmsCodeRequested();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSMSSendVerifyUICustomView(String s, String s1, DorsarixFusionUpSMSView dorsarixFusionUpSMSView, String s2, String s3) {
    }
}
