/*
 * Runs a one-tap phone-number login session on the fusion auth SDK and reports one outcome to an
 * AuthCallback. startAuth checks the auth token, creates and initializes a business object,
 * registers an SDK callback and stores the business, activity and an AuthUiCallBack in static
 * fields. When the SDK reports that token auth succeeded, the page is started on the activity's UI
 * thread using those statics. Success, failure, cancel, SMS handoff and switch-login each
 * compare-and-set one per-session AtomicBoolean, so the first outcome wins and later ones are
 * dropped. releaseAuth clears the statics, and a new startAuth is needed afterwards.
 */
package com.zenmeria.erguo.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorsarix.fusion.auth.DorsarixMelroZoCallBack;
import com.dorsarix.fusion.auth.DorsarixMelroZoUICallBack;
import com.dorsarix.fusion.auth.DorsarixFusionBusiness;
import com.dorsarix.fusion.auth.DorsarixFusionLog;
import com.dorsarix.fusion.auth.HalfWayVerifyResult;
import com.dorsarix.fusion.auth.error.DorsarixFusionEvent;
import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 阿里云号码认证一键登录助手。
 *
 * <p>流程：init → onSDKTokenAuthSuccess → 切回主线程 startScene → onVerifySuccess 拿 token。
 */
public class QuickAuthHelper {
    /**
     * Passed as the scheme code to initWithToken.
     */
    public static final String appKey = "YOUR_AUTH_SCHEME_CODE";
    /**
     * Template id used for every start and stop of a scene in this session.
     */
    public static final String templateId = "100001";
    /**
     * Intent action that isProtocolActivityResolved checks and that AuthUiCallBack sets on the
     * page builder when it resolves.
     */
    public static final String protocolAction = "com.fusion.auth";

    // 当前认证会话持有的 business/activity/UI 回调
    public static DorsarixFusionBusiness business;
    /**
     * These statics hold one session at a time. A new startAuth overwrites them and releaseAuth
     * nulls them. The SDK callbacks read them through the getters at call time, not through values
     * captured at setup.
     */
    public static Activity currentActivity;
    public static DorsarixMelroZoUICallBack uiCallBack;

    /**
     * In the paths shown, each call is either the early empty-token return or is guarded by the
     * session's finished flag. So a session reports at most one of these methods.
     */
    public interface AuthCallback {
        void onSuccess(String verifyToken);
        void onFailure(String message);
        void onCancel();
        void onSwitchLogin();
        /** SDK 进入短信验证环节时回调，交由应用自己的短信页处理 */
        void onSmsCodeRequested();
    }

    /**
     * Calls equals on the literal, so a null or unknown code falls through to "other" instead of
     * throwing.
     */
    public static String eventCodeToName(String t) {
        if ("700004".equals(t)) return "auth_page_protocol";
        if ("700001".equals(t)) return "switch_login";
        if ("700008".equals(t)) return "privacy_alert_confirm";
        if ("700009".equals(t)) return "privacy_alert_protocol";
        return "other";
    }

    public static String describeUiEvent(String t) {
        return eventCodeToName(t);
    }

    /**
     * Builds an intent for protocolAction restricted to this app's package and asks the package
     * manager to resolve it. Any throwable returns false; for example, a null activity throws
     * inside the try and yields false.
     */
    public static boolean isProtocolActivityResolved(Activity activity) {
        try {
            Intent intent = new Intent(protocolAction);
            intent.setPackage(activity.getPackageName());
            ComponentName resolved = intent.resolveActivity(activity.getPackageManager());
            if (resolved == null) {
                Log.e("QuickLogin", "protocol activity unresolved action=" + protocolAction);
                return false;
            }
            Log.i("QuickLogin", "protocol activity resolved=" + resolved.flattenToShortString());
            return true;
        } catch (Throwable t) {
            Log.e("QuickLogin", "resolve protocol activity failed", t);
            return false;
        }
    }

    public static boolean canShowProtocolPage(Activity activity) {
        return isProtocolActivityResolved(activity);
    }

    public static void startAuth(final Activity activity, final String authToken, final AuthCallback callback) {
        Log.i("QuickLogin", "startAuth ENTER, authToken len=" +
                (authToken == null ? 0 : authToken.length()));
        // A null or empty token fails at once without touching the SDK. The callback is called
        // directly because no finished flag exists yet.
        if (TextUtils.isEmpty(authToken)) {
            callback.onFailure("授权初始化失败");
            return;
        }
        // One flag per session, shared by every SDK callback below and by the AuthUiCallBack built
        // afterwards.
        final AtomicBoolean finished = new AtomicBoolean(false);

        try {
            DorsarixFusionBusiness.useSDKSupplyUMSDK(true, "ymeng");
            DorsarixFusionLog.setLogEnable(false);

            // The business object is stored before initWithToken runs. If init throws, getBusiness
            // keeps returning this instance until releaseAuth.
            business = new DorsarixFusionBusiness();
            DorsarixMelroZoToken fusionToken = new DorsarixMelroZoToken();
            fusionToken.setAuthToken(authToken);
            business.initWithToken(activity.getApplicationContext(), appKey, fusionToken);
            // A failure to turn off the captcha module is ignored, and setup continues.
            try {
                business.useSDKSupplyCaptchaModule(false);
            } catch (Throwable ignored) {
            }

            business.setDorsarixMelroZoCallBack(new DorsarixMelroZoCallBack() {
                @Override
                public void onSDKTokenAuthSuccess() {
                    // 切回主线程拉起授权页
                    Log.i("QuickLogin", "onSDKTokenAuthSuccess 鉴权成功，切主线程拉起授权页 template=" + templateId);
                    // If releaseAuth cleared the activity before this callback arrives, no page
                    // starts and no outcome is reported.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checked again on the UI thread because releaseAuth may clear
                                    // the statics between posting and running.
                                    if (getBusiness() != null && getActivity() != null) {
                                        getBusiness().startSceneWithTemplateId(getActivity(), templateId, getUiCallBack());
                                        Log.i("QuickLogin", "startSceneWithTemplateId called (UI thread)");
                                    }
                                } catch (Throwable t) {
                                    Log.e("QuickLogin", "startScene EXCEPTION: " + t, t);
                                    // A failure to start the page is reported only if no other
                                    // outcome has already finished the session.
                                    if (finished.compareAndSet(false, true)) {
                                        reportAuthFailure(callback, "拉起授权页失败");
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public DorsarixMelroZoToken onSDKTokenUpdate() {
                    // Every token refresh returns a new token object carrying the same authToken
                    // that startAuth received.
                    DorsarixMelroZoToken token = new DorsarixMelroZoToken();
                    token.setAuthToken(authToken);
                    return token;
                }

                @Override
                public void onSDKTokenAuthFailure(DorsarixMelroZoToken token, DorsarixFusionEvent event) {
                    Log.w("QuickLogin", "onSDKTokenAuthFailure code=" + (event == null ? "?" : event.getErrorCode())
                            + " msg=" + (event == null ? "?" : event.getErrorMsg()));
                    if (finished.compareAndSet(false, true)) reportAuthFailure(callback, "取号失败");
                }

                @Override
                public void onVerifySuccess(String verifyToken, String s, DorsarixFusionEvent event) {
                    Log.i("QuickLogin", "onVerifySuccess verifyToken len="
                            + (verifyToken == null ? 0 : verifyToken.length()));
                    // The scene is stopped even when the flag is already set, so a late success
                    // still closes the page.
                    if (getBusiness() != null) {
                        try {
                            getBusiness().stopSceneWithTemplateId(templateId);
                        } catch (Exception ignored) {
                        }
                    }
                    if (finished.compareAndSet(false, true)) {
                        // An empty verify token is reported as a failure with the same message
                        // used for token auth failure.
                        if (!TextUtils.isEmpty(verifyToken)) {
                            callback.onSuccess(verifyToken);
                        } else {
                            reportAuthFailure(callback, "取号失败");
                        }
                    }
                }

                @Override
                public void onAuthEvent(DorsarixFusionEvent event) {
                    Log.i("QuickLogin", "onAuthEvent code=" + (event == null ? "?" : event.getErrorCode())
                            + " msg=" + (event == null ? "?" : event.getErrorMsg()));
                }

                @Override
                public void onHalfWayVerifySuccess(String op, String s2, DorsarixFusionEvent event,
                                                   HalfWayVerifyResult result) {
                    // A half-way verification is approved whenever the SDK supplies a result
                    // handle.
                    if (result != null) result.verifyResult(true);
                }

                @Override
                public String onGetPhoneNumberForVerification(String s, DorsarixFusionEvent event) {
                    return "";
                }

                @Override
                public void onVerifyInterrupt(DorsarixFusionEvent event) {
                    // Interrupts are only logged. They do not set the flag, so the session can
                    // still end later.
                    Log.i("QuickLogin", "onVerifyInterrupt code=" + (event == null ? "?" : event.getErrorCode())
                            + " msg=" + (event == null ? "?" : event.getErrorMsg()));
                }

                @Override
                public void onVerifyFailed(DorsarixFusionEvent event, String s) {
                    Log.w("QuickLogin", "onVerifyFailed code=" + (event == null ? "?" : event.getErrorCode())
                            + " msg=" + (event == null ? "?" : event.getErrorMsg())
                            + " carrier=" + (event == null ? "?" : event.getCarrierFailedResultData()));
                    if (getBusiness() != null) {
                        try {
                            getBusiness().stopSceneWithTemplateId(templateId);
                        } catch (Exception ignored) {
                        }
                    }
                    if (finished.compareAndSet(false, true)) reportAuthFailure(callback, "认证失败");
                }

                @Override
                public void onTemplateFinish(DorsarixFusionEvent event) {
                    Log.i("QuickLogin", "onTemplateFinish code=" + (event == null ? "?" : event.getErrorCode()));
                    if (getBusiness() != null) {
                        try {
                            getBusiness().stopSceneWithTemplateId(templateId);
                        } catch (Exception ignored) {
                        }
                    }
                    // The template closing counts as a cancel only when nothing else finished
                    // first. For example, after onVerifySuccess has set the flag, a later
                    // onTemplateFinish only stops the scene.
                    if (finished.compareAndSet(false, true)) {
                        try {
                            callback.onCancel();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

            // The activity and UI callback are stored only after the SDK callback is registered.
            // onSDKTokenAuthSuccess reads them from these statics.
            AuthUiCallBack uiCb = new AuthUiCallBack(finished, callback, activity);
            currentActivity = activity;
            uiCallBack = uiCb;
            Log.i("QuickLogin", "startAuth: init done, waiting onSDKTokenAuthSuccess to startScene");
        } catch (Throwable t) {
            Log.e("QuickLogin", "startAuth EXCEPTION: " + t, t);
            // A setup failure reports one failure. Statics assigned before the failure keep their
            // values.
            if (finished.compareAndSet(false, true)) callback.onFailure("一键登录不可用");
        }
    }

    /**
     * Exceptions thrown by the app's onFailure are swallowed so that callers inside SDK callbacks
     * never see them.
     */
    public static void deliverFailure(AuthCallback callback, String msg) {
        try {
            callback.onFailure(msg);
        } catch (Exception ignored) {
        }
    }

    public static void reportAuthFailure(AuthCallback callback, String msg) {
        deliverFailure(callback, msg);
    }

    /**
     * Stops the scene and calls onSwitchLogin only if the session is still open. Later switch
     * requests are logged and otherwise ignored.
     */
    public static void backToOriginalLogin(AtomicBoolean finished, AuthCallback callback, String source) {
        Log.i("QuickLogin", "more login methods clicked source=" + source + " → 回原登录页");
        if (finished.compareAndSet(false, true)) {
            if (business != null) try {
                business.stopSceneWithTemplateId(templateId);
            } catch (Exception ignored) {
            }
            try {
                callback.onSwitchLogin();
            } catch (Exception ignored) {
            }
        }
    }

    /** 供 AuthUiCallBack 回调使用 */
    public static void switchLoginMethod(AtomicBoolean finished, AuthCallback callback, String source) {
        backToOriginalLogin(finished, callback, source);
    }

    public static Activity getActivity() { return currentActivity; }
    public static DorsarixFusionBusiness getBusiness() { return business; }
    public static DorsarixMelroZoUICallBack getUiCallBack() { return uiCallBack; }

    /**
     * 释放授权资源。
     * 调用此方法后，如需重新认证需要重新调用 startAuth。
     */
    public static void releaseAuth() {
        // After this, the getters return null, so a page start already queued on the UI thread
        // does nothing.
        if (business != null) {
            try {
                business.destory();
            } catch (Exception ignored) {
            }
            business = null;
        }
        currentActivity = null;
        uiCallBack = null;
    }
}
