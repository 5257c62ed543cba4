/*
 * Phone-and-password login screen: it sets up an edge-to-edge window, wires click handlers and
 * live validation on the two input fields, and on a valid submit passes the credentials to
 * UserDataMan and waits for its callback. The callback either closes the screen once a stored user
 * is present, or hides the loading dialog and shows a message. Both outcomes emit a user_login
 * analytics event whose session, anonymous and device identifiers come from helper methods, the
 * first two persisted in the app_prefs SharedPreferences file. onCreate runs its setup steps in a
 * fixed order, since later steps read views found by earlier ones.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.DialogLoading;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UserLoginActivity extends AppCompatActivity {
    /**
     * Views are filled once in initViews; the validators and login code below assume that has
     * already run and would throw NullPointerException otherwise.
     */
    public EditText phoneEdit;
    public EditText pwdEdit;
    public TextView phoneErr;
    public TextView pwdErr;
    public Button loginButton;
    public CheckBox agreeCheckBox;
    public TextView userAgreementView;
    public TextView privacyPolicyView;

    /**
     * Holds the most recent dialog from showLoading; each login attempt replaces it, and
     * hideLoadingDialog dismisses only this instance.
     */
    public DialogLoading loadingDialog;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ERROR = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the layout is inflated. The inset listener and view lookups
        // must follow setContentView because they search the inflated layout, and bindListeners
        // must follow initViews since it uses the fields initViews fills.
        configureWindow();
        setContentView(R.layout.activity_user_login);
        setupWindowInsets();
        initViews();
        bindListeners();
        
        // 事件名：page_view，事件类型：页面曝光埋点
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
            .putIfNotNull("keyName", "页面曝光")
            .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
            .putIfNotNull("page_name", "手机密码登陆页")
            .putIfNotNull("platform", "Android")
            .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page, so if a user became available while another screen
        // was on top, this page closes itself instead of asking for login again.
        if(UserDataMan.getUserDataMan().getUser()!=null)
            this.finish();
    }

    private void configureWindow() {
        Window window = getWindow();
        // With decor fitting turned off, content draws under the status and navigation bars, which
        // is why the root later receives top padding from applyLayoutInsets.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // Light appearance means dark icons, which stay readable on the transparent status bar and
        // the white navigation bar.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    private void setupWindowInsets() {
        LinearLayout linearLayout = findViewById(R.id.user_login_root);
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new UserLoginInsetsListener(linearLayout));
    }

    /**
     * Pads only the top of the root by the system bars' top inset; for example a 24-pixel inset
     * gives 24 pixels of top padding while left, right and bottom stay 0. Returning CONSUMED stops
     * the insets from reaching child views, so they add no padding of their own. A null layout is
     * skipped, but the insets are still consumed.
     */
    public static WindowInsetsCompat applyLayoutInsets(LinearLayout linearLayout, View v, WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (linearLayout != null) {
            linearLayout.setPadding(0, statusBars.top, 0, 0);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        pwdEdit = findViewById(R.id.et_pwd);
        phoneErr = findViewById(R.id.tv_phone_err);
        pwdErr = findViewById(R.id.tv_pwd_err);
        loginButton = findViewById(R.id.btn_login);
        agreeCheckBox = findViewById(R.id.cb_agree);
        userAgreementView = findViewById(R.id.tv_user_agreement);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        
        findViewById(R.id.iv_back).setOnClickListener(new UserLoginClickListener2(this));
        findViewById(R.id.tv_to_register).setOnClickListener(new UserLoginClickListener3(this));
        findViewById(R.id.tv_forgot_pwd).setOnClickListener(new UserLoginSecondClickListener(this));
        
        // 设置用户协议和隐私政策点击事件
        userAgreementView.setOnClickListener(new UserLoginFirstClickListener(this));
        privacyPolicyView.setOnClickListener(new UserLoginSecondClickListener2(this));
    }

    /**
     * Static, so the activity to act on is passed explicitly as the first argument rather than
     * taken from this.
     */
    public static void onBackClicked(UserLoginActivity activity, View v) {
        activity.finish();
    }

    public static void navigateToRegister(UserLoginActivity activity, View v) {
        activity.startActivity(new Intent(activity, RegActivity.class));
    }

    public static void navigateToUpdatePassword(UserLoginActivity activity, View v) {
        activity.startActivity(new Intent(activity, UpdatePwdActivity.class));
    }

    /**
     * Hands a fixed address and a title to ForwardHelper.openWebPage; the View argument is not
     * read.
     */
    public static void openUserAgreement(UserLoginActivity activity, View v) {
        String url = "https://login-portal.example/server/user-agreement.html";
        ForwardHelper.openWebPage(activity, url, "用户协议");
    }

    public static void openPrivacyPolicy(UserLoginActivity activity, View v) {
        String url = "https://login-portal.example/server/privacy-policy.html";
        ForwardHelper.openWebPage(activity, url, "隐私政策");
    }


    private void bindListeners() {
        // Validation runs after every edit with showEmpty false, so clearing a field shows no
        // empty-field message, but a malformed non-empty value shows its error immediately.
        phoneEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                validatePhone(false);
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                validatePassword(false);
            }
        });

        loginButton.setOnClickListener(new UserLoginClickListener(this));
    }

    /**
     * Login is attempted only when validateLoginInput returns true, meaning both fields pass and
     * the agreement box is ticked.
     */
    public static void handleClick(UserLoginActivity activity, View v) {
        boolean valid = activity.validateLoginInput();
        if (valid) {
            activity.tryLogin();
        }
    }

    private boolean validateLoginInput() {
        // Both validators run as separate statements before the checkbox test, so both error
        // labels refresh even when the result ends up false because of the agreement.
        boolean phoneOk = validatePhone(true);
        boolean pwdOk = validatePassword(true);
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
            return false;
        }
        return phoneOk && pwdOk;
    }

    private boolean validatePhone(boolean showEmpty) {
        // Leading and trailing spaces are ignored, so " 13..." is checked without the space.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (showEmpty) showError(phoneErr, "请输入手机号");
            return false;
        }
        // 简单11位手机号校验
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            showError(phoneErr, "请输入正确的11位手机号");
            return false;
        }
        hideError(phoneErr);
        return true;
    }

    private boolean validatePassword(boolean showEmpty) {
        // The password is not trimmed, so spaces count toward its length and are sent as typed.
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            if (showEmpty) showError(pwdErr, "请输入密码");
            return false;
        }
        // For example a seven-character password fails, and one of eight characters passes.
        if (pwd.length() < 8) {
            showError(pwdErr, "密码不能少于8位");
            return false;
        }
        hideError(pwdErr);
        return true;
    }

    private void showError(TextView tv, String msg) { tv.setText(msg); tv.setVisibility(TextView.VISIBLE); }
    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout, so the fields below do not
     * shift when errors appear or clear.
     */
    private void hideError(TextView tv) { tv.setText(""); tv.setVisibility(TextView.INVISIBLE); }

    private void showLoading() {
        loadingDialog = new DialogLoading(this, "登录中..");
        loadingDialog.show(getWindow().getDecorView(), 0, 0, 0);
    }

    private void hideLoadingDialog() { if (loadingDialog != null) loadingDialog.dismiss(); }

    public final void tryLogin() { performLogin(); }

    public final void performLogin() {
        // Checks the raw text once more; the phone is trimmed only afterwards, so the value sent
        // matches the trimmed form that validatePhone checked.
        if( TextUtils.isEmpty( phoneEdit.getText()) ||  TextUtils.isEmpty( pwdEdit.getText()) )
            ToastUtils.show("验证码或手机号不能为空!");
        else {
            String phone = phoneEdit.getText().toString().trim();
            String pwd =  pwdEdit.getText().toString();
            showLoading();
            // The listener receives either onEvent for a request failure or onResult with a result
            // code; each path that does not close the screen hides the loading dialog itself.
            UserDataMan.getUserDataMan().loginTataUser(phone,pwd, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object who, String errorCode) {
                    // 关闭进度条弹窗
                    hideLoadingDialog();
                    // Failure path: the dialog is hidden first, then a toast, then the failure
                    // analytics event.
                    ToastUtils.show("登录失败");

                    // 埋点逻辑
                    logLoginFailure();

                }
                @Override
                public void onResult(Object who,Object what) {
                    Activity activity = UserLoginActivity.this;
                    // Work is skipped if the screen is already closing, so no toast or navigation
                    // runs for a page that is going away.
                    if( activity==null || activity.isFinishing())
                        return;

                    // The result is read as a String; "ok" matches in any letter case, and any
                    // other string is shown to the user verbatim.
                    String resultCode = (String) what;
                    if ("ok".equalsIgnoreCase(resultCode)) {
                        // A success code alone is not enough: the stored user must also be
                        // present, otherwise the attempt is handled as a failure.
                        User user = UserDataMan.getUserDataMan().getUser();
                        if(user!=null){
                            ToastUtils.show("登录成功");
                            logLoginSuccess(user,user.getLoginType());
                            // The success event is logged before this step and finish; its own
                            // try/catch keeps an analytics error from skipping them.
                            ForwardHelper.handlePostLoginVip(UserLoginActivity.this);
                            finish();
                        } else {
                            // 关闭进度条弹窗
                            hideLoadingDialog();
                            ToastUtils.show("验证码错误");
                        }
                    } else {
                        // 关闭进度条弹窗
                        hideLoadingDialog();
                        ToastUtils.show(resultCode);
                    }
                }
            });
        }
    }
    
    // 获取匿名ID
    private String getAnonymousId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String anonymousId = prefs.getString("anonymous_id", null);
        if (anonymousId == null) {
            // The first 8 characters of a UUID string are its first hex group, giving anon_ plus
            // eight hex digits; it is saved with apply, an asynchronous write, and returned
            // unchanged on later calls.
            anonymousId = "anon_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("anonymous_id", anonymousId).apply();
        }
        return anonymousId;
    }
    
    // 获取会话ID
    private String getSessionId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            // The ID is created once and then reused, so on later calls its date part records the
            // day it was first created, not the current day.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            sessionId = "sess_" + today + "_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("session_id", sessionId).apply();
        }
        return sessionId;
    }
    
    // 获取设备ID（优先OAID，其次IMEI、Android ID，最后生成UUID）
    private String getLoginDeviceId() {
        try {
            ClientMetadata client = ClientMetadata.getInstance(this);
            String oaid = SuperDataMan.getAdSdkPref("ttsdk_oaid", "");
            String imei = client.getImei();
            String androidId = client.getAndroidId();
            // Preference order is OAID, then IMEI, then Android ID; null and empty strings both
            // count as missing through TextUtils.isEmpty.
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            // This random fallback is not stored, so each call without any identifier yields a
            // different value; 16 characters of a UUID string cover the first group, a hyphen, the
            // second group, a hyphen and two more hex digits.
            return "dev_" + java.util.UUID.randomUUID().toString().substring(0, 16);
        } catch (Exception e) {
            // Any exception while gathering identifiers falls back to the same random form instead
            // of failing the analytics call.
            return "dev_" + java.util.UUID.randomUUID().toString().substring(0, 16);
        }
    }
    
    // 上报登录成功事件（用户登陆埋点）
    private void logLoginSuccess(User user, String loginMethod) {
        try {
            Map<String, String> eventParams = new HashMap<>();
            
            // 事件参数
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            String eventTime = dateFormat.format(new Date());
            eventParams.put("event_time", eventTime);
            eventParams.put("session_id", getSessionId());
            // The open ID is reported as user_id here, while the page_view event in onCreate uses
            // UserDataMan's user ID.
            eventParams.put("user_id", user.getOpenId());
            eventParams.put("login_method", loginMethod);
            eventParams.put("login_result", "success");
            eventParams.put("device_id", getLoginDeviceId());
            eventParams.put("platform", "Android");
            eventParams.put("app_version", "1.0.0");
            
            // 检查是否新用户（根据用户信息判断）
            boolean isNewUser = user.isNewUser();
            // The flag is sent as the string 1 or 0 because every value in the map is a String.
            eventParams.put("is_new", isNewUser ? "1" : "0");
            
            // 调用总埋点函数
            BehaviourLogUtils.logEventWithMap(this, "user_login", eventParams);
        } catch (Exception e) {
            // Exceptions are only printed, so analytics never interrupts the login callback that
            // called this.
            e.printStackTrace();
        }
    }
    
    // 上报登录失败事件（用户登陆埋点）
    private void logLoginFailure() {
        try {
            Map<String, String> eventParams = new HashMap<>();
            
            // 事件参数
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            String eventTime = dateFormat.format(new Date());
            eventParams.put("event_time", eventTime);
            eventParams.put("session_id", getSessionId());
            // With no logged-in user, the failure event identifies the installation through the
            // persisted anonymous ID instead of a user ID, and is_new is always 0.
            eventParams.put("anonymous_id", getAnonymousId());
            eventParams.put("login_result", "fail");
            eventParams.put("device_id", getLoginDeviceId());
            eventParams.put("platform", "Android");
            eventParams.put("app_version", "1.0.0");
            eventParams.put("is_new", "0");
            
            // 调用总埋点函数
            BehaviourLogUtils.logEventWithMap(this, "user_login", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives empty bodies for two of the three TextWatcher methods and leaves afterTextChanged
     * abstract, so each subclass must implement it.
     */
    public abstract static class TextWatcherAdapter implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
