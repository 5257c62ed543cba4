/*
 * Login screen that sets up an edge-to-edge window and guards the phone, account and WeChat login
 * entries behind an agreement checkbox. It shows a back button when a HomeIndexActivity instance
 * exists and a skip button otherwise. In the WeChat path, onWechatLoginResult saves the returned
 * profile and calls loginWithSavedUser, which runs the server login; "ok" ends in
 * finishIfAuthenticated, and "501" opens phone binding, whose result 101 comes back through
 * onActivityResult. The navigated flag lets the screen finish only once, while onResume and
 * onDestroy re-check or reset the post-login VIP state. Analytics events draw on session,
 * anonymous and device ids kept in the "app_prefs" preferences.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ClickUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.DialogLoading;
import com.tormevex.wxsdk.data.WXUserInfo;
import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.WXLoginUtil;
import com.zenmeria.erguo.user.SysDataMan;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.InsetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 登录页
 */
public class LoginActivity extends AppCompatActivity {


    /**
     * Passed to the bind-phone screen and matched in onActivityResult; the two result codes below
     * hold the same values as Activity.RESULT_CANCELED and Activity.RESULT_OK.
     */
    public static final int REQUEST_CODE_LOGIN = 999;
    public static final int RESULT_CODE_CANCELED = 0;
    public static final int RESULT_CODE_OK = -1;
    public TextView subtitleView;
    public View skipView;


    public CheckBox agreeCheckBox;

    /**
     * Set to true just before finishIfAuthenticated calls finish(), so later calls from onResume
     * or onActivityResult return at once and onDestroy keeps the post-login VIP state.
     */
    public boolean navigated;

    public View backButton;

    public TextView statusView;


    /**
     * Overwritten by every showLoadingDialog call, so dismissLoading closes only the most recently
     * created dialog.
     */
    public DialogLoading loadingDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 from the bind-phone screen re-checks login; any other result leaves the
        // user on this screen.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == 101) {
            finishIfAuthenticated();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_login);

        // The listener is null, so nothing waits for the fetch; openLoginScreen later reads
        // "login_direct" from the same store and falls back to 1 if the value is absent.
        ConfigDataMan.getInstance().fetchConfigs(null);
        // Must run after setContentView, because it looks up login_root in the inflated layout.
        applyWindowInsets();
        agreeCheckBox = findViewById(R.id.rbAgree);
        findViewById(R.id.btnPhoneLogin).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.tv_account_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.btnWechatLogin).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // An unticked agreement shows a toast inside isAgreementChecked, so the click just
                // stops here.
                if (!isAgreementChecked()) {
                    return;
                }
                // The dialog opens before the login starts and is closed by the result path,
                // either on failure or once the server login answers.
                showLoadingDialog();
                WXLoginUtil.startLogin(LoginActivity.this, new LoginResultListener(LoginActivity.this));

            }
        });
        skipView = findViewById(R.id.tvSkip);
        backButton = findViewById(R.id.backBtn);
        // Skip is visible only when no home screen exists, so it opens home itself before
        // finishing.
        skipView.setOnClickListener(v -> {

            ForwardHelper.resetPostLoginVipState();
            ForwardHelper.openHome(this);
            finish();
        });
        // Back is visible only when a home screen exists, so finishing is enough to return to it.
        backButton.setOnClickListener(v -> {

            ForwardHelper.resetPostLoginVipState();
            finish();
        });
        if (HomeIndexActivity.getInstance() != null) {
            backButton.setVisibility(android.view.View.VISIBLE);
            skipView.setVisibility(android.view.View.GONE);
        } else {
            backButton.setVisibility(android.view.View.GONE);
            skipView.setVisibility(android.view.View.VISIBLE);
        }

        findViewById(R.id.tvUserAgreement).setOnClickListener(new LoginClickListener2(this));
        findViewById(R.id.tvPrivacy).setOnClickListener(new LoginSecondClickListener(this));
        // The privacy dialog is shown on the first visit to this screen.
        if (!SysDataMan.getDataMan().isFirstUser()) {
            // The flag is written before the dialog is shown.
            SysDataMan.getDataMan().markFirstUser();
            showPrivacyDialog();
        }

        //埋点用户log

        BehaviourLogUtils.logEventWithMap(LoginActivity.this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "登陆页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                        .getString("current_version", "1.0.0")));
    }

    private void applyWindowInsets() {
        View root = findViewById(R.id.login_root);
        InsetUtils.keepVerticalPadding(root);
    }

    private void setupWindow() {
        Window window = getWindow();


        // Lets content draw behind the status and navigation bars; InsetUtils then keeps the
        // root's vertical padding clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // Light appearance gives dark bar icons, which stay readable on the transparent status bar
        // and the white navigation bar.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

    }

    public void commonClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        if (v.getId() == R.id.btnPhoneLogin) {
            // Without the agreement ticked, the agreement dialog asks first and opens the login
            // screen on agree.
            if (agreeCheckBox.isChecked()) {
                openLoginScreen();
            } else {
                showFirstUserAgreement(false);
            }
        } else if (v.getId() == R.id.tv_account_login) {
            ForwardHelper.openUserLogin(this);
        } else if (v.getId() == R.id.btnWechatLogin) {
            if (!isAgreementChecked()) {
                return;
            }
            // Repeated taps within 1000 ms are ignored.
            if (ClickUtils.isFastClickWithin(1000)) {
                return;
            }
            showLoadingDialog();

        }
    }

    public void loginWithSavedUser() {

        // The user must already be saved, as onWechatLoginResult does through saveWeixinUserMap;
        // with no user, the loading dialog is closed and no request is made.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            dismissLoading();
            return;
        }
        UserDataMan.getUserDataMan().loginByThirdParty(user.getOpenId(), user.getLoginType(), user.getUnionid(), new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object sender, Object obj) {
                        Activity activity = LoginActivity.this;
                        // If the screen is finishing, the result is dropped whole, including
                        // dismissal of the loading dialog.
                        if (activity != null && !activity.isFinishing()) {

                            String str = (String) obj;
                            // The user is read again after the login call instead of reusing the
                            // outer variable.
                            User user = UserDataMan.getUserDataMan().getUser();
                            if (!"ok".equals(str) || user == null) {
                                // "501" logs out, then starts phone binding with the user read
                                // before logout; a later result 101 leads to
                                // finishIfAuthenticated.
                                if ("501".equals(str)) {
                                    dismissLoadingForLogin(LoginActivity.this);

                                    UserDataMan.getUserDataMan().logout();
                                    ForwardHelper.startBindPhoneForResult(LoginActivity.this, REQUEST_CODE_LOGIN, user, true);
                                } else {
                                    dismissLoadingForLogin(LoginActivity.this);

                                    // A non-empty string other than "ok" is shown as the message;
                                    // an empty one shows a generic failure text and sends a
                                    // failure event.
                                    if (!TextUtils.isEmpty(str)) {
                                        ToastUtils.show(str);
                                    } else {
                                        ToastUtils.show("登录失败");
                                        logLoginFailure(LoginActivity.this);

                                    }
                                    UserDataMan.getUserDataMan().logout();
                                }
                            } else {
                                ToastUtils.show("登录成功!");
                                logLoginSuccess(LoginActivity.this, user, user.getLoginType());
                                dismissLoadingForLogin(LoginActivity.this);

                                finishIfAuthenticated();
                            }
                        }
                    }

                    @Override
                    public void onEvent(Object sender, String errorMessage) {
                        // Request errors always show the generic failure text, log a failure event
                        // and log out, whatever errorMessage holds.
                        dismissLoadingForLogin(LoginActivity.this);

                        if (LoginActivity.this == null) {
                            return;
                        }
                        ToastUtils.show("登录失败");
                        logLoginFailure(LoginActivity.this);
                        UserDataMan.getUserDataMan().logout();
                    }
                }
        );
        // Runs as soon as loginByThirdParty returns, without regard to the result the listener
        // later receives.
        UserDataMan.getUserDataMan().applyUserIdentity();
    }

    /**
     * Returns the checkbox state and shows a toast when it is unticked, so callers only need to
     * return early.
     */
    public final boolean isAgreementChecked() {
        boolean checked = agreeCheckBox.isChecked();
        if (!checked) {
            Toast.makeText(this, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
        }
        return checked;
    }

    /**
     * 获取或生成匿名ID
     */
    public final String getAnonymousId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String anonymousId = prefs.getString("anonymous_id", null);

        if (anonymousId == null) {
            // Created once as "anon_" plus the first 8 UUID characters (13 characters), then
            // stored and reused until the preferences are cleared.
            anonymousId = "anon_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("anonymous_id", anonymousId).apply();
        }

        return anonymousId;
    }

    /**
     * 获取或生成会话ID
     */
    public final String getSessionId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String sessionId = prefs.getString("session_id", null);

        if (sessionId == null) {
            // The date is the day the id was created; a stored id is returned unchanged on later
            // days, so it stays "sess_" + yyyyMMdd + "_" + 8 UUID characters (22 characters).
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            sessionId = "sess_" + dateStr + "_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("session_id", sessionId).apply();
        }

        return sessionId;
    }

    /**
     * 获取设备ID
     */
    public final String getLoginDeviceId() {
        try {
            // 获取OAID或其他设备标识
            ClientMetadata metadata = ClientMetadata.getInstance(this);
            // Lookup order is the ad SDK's stored OAID, then the metadata OAID, then the Android
            // ID, and the first non-empty one wins.
            String oaid = SuperDataMan.getAdSdkPref("ttsdk_oaid", "");
            String oaid2 = metadata.getOaid();
            String androidId = metadata.getAndroidId();

            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            } else if (!TextUtils.isEmpty(oaid2)) {
                return oaid2;
            } else if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            } else {
                // The random fallback is not stored, so each call returns a different id; the 16
                // characters include the UUID's first hyphen.
                return "dev_" + UUID.randomUUID().toString().substring(0, 16);
            }
        } catch (Exception e) {
            // Any exception from reading the three sources also lands on a fresh random id.
            return "dev_" + UUID.randomUUID().toString().substring(0, 16);
        }
    }

    public final void openLoginScreen() {
        int login_direct = ConfigDataMan.getInstance().getInt("login_direct", 1);
        Log.d("login_direct", "" + login_direct);

        // Only 0 opens QuickLoginActivity; every other value, including the default 1, opens
        // PhoneLoginActivity, and neither screen is started for a result.
        if (login_direct == 0) {
            Intent intent = new Intent(this, QuickLoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PhoneLoginActivity.class);
            startActivity(intent);
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public final void finishIfAuthenticated() {
        // One-shot guard: once navigated is set or the screen is finishing, later calls from
        // onResume, onActivityResult or the login success path do nothing.
        if (navigated || isFinishing()) {
            return;
        }
        // A child flow that already dealt with the VIP step is consumed first and just finishes;
        // otherwise handlePostLoginVip decides, and when it returns false the screen stays open.
        if (ForwardHelper.consumePostLoginVipChildHandled()) {
            navigated = true;
            finish();
            return;
        }
        if (ForwardHelper.handlePostLoginVip(this)) {
            navigated = true;
            finish();
        }
    }

    /**
     * Unlike the success event, this one has no user_id or login_method and sends anonymous_id
     * instead; any exception is printed and the event is dropped.
     */
    public final void logLoginFailure() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("event_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date()));
            params.put("session_id", getSessionId());
            params.put("anonymous_id", getAnonymousId());
            params.put("login_result", "fail");
            params.put("device_id", getLoginDeviceId());
            params.put("platform", "Android");
            params.put("app_version", "1.0.0"); // 可以从PackageManager获取
            params.put("is_new", "0"); // 登录失败时不知道是否为新用户，设为0

            BehaviourLogUtils.logEventWithMap(this, "user_login", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showLoadingDialog() {
        // A new dialog is built on each call, anchored to the decor view.
        loadingDialog = new DialogLoading(this, "登录中..");
        loadingDialog.show(getWindow().getDecorView(), 0, 0, 0);
    }

    /**
     * z2 true means the agreement was accepted: the box is ticked, and z false also opens the
     * login screen; z2 false leaves everything unchanged.
     */
    public static void onAgreementDecided(LoginActivity loginActivity, boolean z, boolean z2) {
        if (z2) {
            loginActivity.agreeCheckBox.setChecked(true);
            if (!z) {
                loginActivity.openLoginScreen();
            }
        }
    }

    public static boolean isAgreementChecked(LoginActivity loginActivity) {
        return loginActivity.isAgreementChecked();
    }

    /**
     * The view argument is not read; the page opens with the title 隐私政策.
     */
    public static void openPrivacyPolicy(LoginActivity loginActivity, View view) {
        ForwardHelper.openWebPage(loginActivity, "https://server.example/app/privacy-policy.html", "隐私政策");
    }

    /**
     * Accepting ticks the checkbox, and declining closes the login screen.
     */
    public static void applyAgreementResult(LoginActivity loginActivity, boolean z) {
        if (z) {
            loginActivity.agreeCheckBox.setChecked(true);
        } else {
            loginActivity.finish();
        }
    }

    /**
     * The view argument is not read; the page opens with the title 用户协议.
     */
    public static void openUserAgreement(LoginActivity loginActivity, View view) {
        ForwardHelper.openWebPage(loginActivity, "https://server.example/app/user-agreement.html", "用户协议");
    }

    /**
     * Static forwarders like this one let listener classes reach the instance methods.
     */
    public static void dismissLoadingForLogin(LoginActivity loginActivity) {
        loginActivity.dismissLoading();
    }

    public static void logLoginFailure(LoginActivity loginActivity) {
        loginActivity.logLoginFailure();
    }

    public static void logLoginSuccess(LoginActivity loginActivity, User user, String str) {
        loginActivity.logLoginSuccess(user, str);
    }

    public static void finishIfAuthenticated(LoginActivity loginActivity) {
        loginActivity.finishIfAuthenticated();
    }

    /**
     * The WeChat login result; the profile is saved and the server login runs with it.
     */
    public static void onWechatLoginResult(LoginActivity activity, WXAuthorizeLoginActivity.LoginResult loginResult) {
        Log.i("wxlogin", "loginResult: " + loginResult);
        // Any result other than Success fails the cast and is reported as a failed login
        try {
            // Copies the profile fields under the keys openid, nickname, sex, city, province,
            // country, headimgurl and unionid, saves them with the WX login type, then starts the
            // server login with that saved user.
            WXUserInfo wxUserInfo = ((WXAuthorizeLoginActivity.LoginResult.Success) loginResult).getWxUserInfo();
            Map<String, Object> userMap = new HashMap<>();
            userMap.put("openid", wxUserInfo.getOpenId());
            userMap.put("nickname", wxUserInfo.getNickName());
            userMap.put("sex", wxUserInfo.getSex());
            userMap.put("city", wxUserInfo.getCity());
            userMap.put("province", wxUserInfo.getProvince());
            userMap.put("country", wxUserInfo.getCountry());
            userMap.put("headimgurl", wxUserInfo.getHeadImgUrl());
            userMap.put("unionid", wxUserInfo.getUnionId());
            UserDataMan.getUserDataMan().saveWeixinUserMap(userMap, UserConfig.login_type_wx);
            activity.loginWithSavedUser();
        } catch (Throwable e) {
            dismissLoadingForLogin(activity);
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startWechatLoading(LoginActivity loginActivity) {
        loginActivity.showLoadingDialog();
    }

    public final void logLoginSuccess(User user, String str) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("event_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date()));
            params.put("session_id", getSessionId());
            // The open id serves as user_id, and str is the login type that loginWithSavedUser
            // passes in; is_new is "1" only when the user reports being new.
            params.put("user_id", user.getOpenId());
            params.put("login_method", str);
            params.put("login_result", "success");
            params.put("device_id", getLoginDeviceId());
            params.put("platform", "Android");
            params.put("app_version", "1.0.0"); // 可以从PackageManager获取
            params.put("is_new", user.isNewUser() ? "1" : "0");

            BehaviourLogUtils.logEventWithMap(this, "user_login", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFirstUserAgreement(boolean z) {
        // The dialog appears only when isFirstUser() returns true; otherwise the tap does nothing,
        // and z goes to LoginAgreeCallback.
        if (!SysDataMan.getDataMan().isFirstUser()) {
            return;
        }
        new AgreeFirstDialog(this, new LoginAgreeCallback(this, z)).show();
    }

    public final void showPrivacyDialog() {
        new PrivacyDialog(this, new LoginPrivacyCallback(this)).show();
    }

    @Override
    public void onDestroy() {
        // Resets the VIP state only when the screen is really leaving (not being recreated), has
        // not finished through finishIfAuthenticated, and no user is stored.
        if (isFinishing() && !navigated && UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.resetPostLoginVipState();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks after returning from the phone or quick login screens, which are started
        // without a result.
        finishIfAuthenticated();
    }
}
