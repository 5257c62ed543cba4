/*
 * Drives a phone-login screen where the user types a six-digit SMS code into one hidden text field
 * that is mirrored into six display boxes. On creation it masks the phone number, wires the click
 * handlers, schedules the keyboard, starts a 60-second resend countdown and requests a code. A
 * complete six-character entry calls submitCode, which stores the code in the static
 * UserDataMan.validCode and runs login against the mobile-code endpoint. The send throttle also
 * lives in UserDataMan (validCodeTime), so it is shared by every instance of the screen. Login
 * success and failure are each reported as a user_login analytics event.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class VerifyCodeActivity extends AppCompatActivity {

    /**
     * Holds the real input; the six boxes in codeViews only display its characters.
     */
    public EditText codeInput;
    public TextView[] codeViews;
    public TextView resendView;
    public String phone;
    /**
     * True from the send request until either callback returns.
     */
    public boolean sending = false;
    public CountDownTimer countDownTimer;
    /**
     * Replaced on each showLoading call, so dismissLoading only closes the most recent dialog.
     */
    public DialogLoading loadingDialog;

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_verify_code);


        setupInsetsListener();

        // Get phone from intent
        phone = getIntent().getStringExtra("phone");
        // Only the last four digits are shown; a null phone or one shorter than four keeps the
        // asterisks, e.g. "13800001234" shows "1234".
        String maskedPhone = "****";
        if (phone != null && phone.length() >= 4) {
            maskedPhone = phone.substring(phone.length() - 4);
        }
        TextView tvSentTo = findViewById(R.id.tvSentTo);
        tvSentTo.setText("已发送至尾号 " + maskedPhone);

        codeViews = new TextView[]{
                findViewById(R.id.tvCode1),
                findViewById(R.id.tvCode2),
                findViewById(R.id.tvCode3),
                findViewById(R.id.tvCode4),
                findViewById(R.id.tvCode5),
                findViewById(R.id.tvCode6)
        };
        codeInput = findViewById(R.id.etCodeHidden);
        resendView = findViewById(R.id.tvResend);

        findViewById(R.id.btnBack).setOnClickListener(new VerifyCodeClickListener3(this));

        View.OnClickListener focusInput = new VerifyCodeNextClickListener(this);
        // Every box and the box row share one listener, so tapping any box puts focus back on the
        // hidden field.
        for (TextView tv : codeViews) {
            tv.setOnClickListener(focusInput);
        }
        findViewById(R.id.layoutCodeInput).setOnClickListener(focusInput);
        findViewById(R.id.layoutRoot).setOnClickListener(new VerifyCodeClickListener(this));

        // Mirror the hidden input into the six code boxes and submit once complete
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // For the text "123", boxes 0–2 show 1, 2 and 3 with the selected background, and
                // boxes 3–5 are cleared to the normal background; deleting a character clears its
                // box again.
                for (int i = 0; i < 6; i++) {
                    if (i < text.length()) {
                        codeViews[i].setText(String.valueOf(text.charAt(i)));
                        codeViews[i].setBackgroundResource(R.drawable.bg_option_selected);
                    } else {
                        codeViews[i].setText("");
                        codeViews[i].setBackgroundResource(R.drawable.bg_option_normal);
                    }
                }
                // Submits only at exactly six characters, so each edit that returns the length to
                // six triggers a new login attempt.
                if (text.length() == 6) {
                    submitCode(text);
                }
            }
        });

        // Show keyboard after layout
        codeInput.postDelayed(new VerifyCodeTask(this), 300);

        // The countdown starts even if sendCode below is throttled and returns without sending.
        startCountdown(60);
        sendCode();

        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "输入验证码登陆页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    private void setupWindow() {
        Window window = getWindow();
        // Lets content draw under the system bars; the insets listener then adds the status-bar
        // height back as top padding.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    private void setupInsetsListener() {
        View rootView = findViewById(R.id.layoutRoot);
        LinearLayout topLayout = findViewById(R.id.layoutRoot);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, new VerifyCodeInsetsListener(topLayout));
    }

    /**
     * Applies only the top system-bar inset as padding, e.g. a 24 px status bar gives padding (0,
     * 24, 0, 0), and returns CONSUMED so child views get no further insets.
     */
    public static WindowInsetsCompat applyInsetsPadding(LinearLayout topLayout, View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        if (topLayout != null) {
            topLayout.setPadding(0, bars.top, 0, 0);
        }

        return WindowInsetsCompat.CONSUMED;
    }

    public final void showKeyboard() {
        codeInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void sendCode() {
        // Throttles requests for 60 000 ms after the last successful send, e.g. a call 30 s later
        // shows the wait toast and returns without setting sending.
        if (System.currentTimeMillis() - UserDataMan.validCodeTime < 1 * 60 * 1000) {
            ToastUtils.show("请等待，发送验证码频繁");
            return;
        }
        sending = true;
        UserDataMan.getUserDataMan().sendValidCode(phone, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object key, String message) {
                ToastUtils.show("发送验证码失败");
                sending = false;
            }

            @Override
            public void onResult(Object key, Object response) {
                // Server text other than "ok" (case-insensitive) is shown to the user as is, and
                // validCodeTime is not updated.
                String result = (String) response;
                if ("ok".equalsIgnoreCase(result)) {
                    ToastUtils.show("发送验证码成功");
                    // Recorded only on success, so a failed send does not block an immediate
                    // retry.
                    UserDataMan.validCodeTime = System.currentTimeMillis();
                } else {
                    ToastUtils.show(result);
                }
                sending = false;
            }
        });
    }

    public final void submitCode(String code) {
        // The code is kept in the static field, and login reads it from there rather than from a
        // parameter.
        UserDataMan.validCode = code;
        login();
    }

    private void login() {
        // Guards against a missing phone extra or an empty stored code before any network call is
        // made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(UserDataMan.validCode)) {
            ToastUtils.show("验证码或手机号不能为空!");
            return;
        }

        showLoading();

        UserDataMan.getUserDataMan().loginByMobileCode(phone, UserDataMan.validCode, new HttpModuleHandleListener() {

            @Override
            public void onEvent(Object t, String message) {
                dismissLoading();
                ToastUtils.show("登录失败");
                logLoginFailure();
            }

            @Override
            public void onResult(Object k, Object response) {
                // Skips all UI work if the screen is already closing when the response arrives.
                if (VerifyCodeActivity.this == null || VerifyCodeActivity.this.isFinishing()) {
                    return;
                }

                String r = (String) response;
                if ("ok".equalsIgnoreCase(r)) {
                    // A response of "ok" still counts as a failure when no user object was stored,
                    // and then shows the wrong-code message.
                    User user = UserDataMan.getUserDataMan().getUser();
                    if (user != null) {
                        ToastUtils.show("登录成功");
                        logLoginSuccess(user, user.getLoginType());
                        ForwardHelper.handlePostLoginVip(VerifyCodeActivity.this);
                        // The loading dialog is not dismissed on this path; the screen finishes
                        // instead.
                        VerifyCodeActivity.this.finish();
                    } else {
                        dismissLoading();
                        ToastUtils.show("验证码错误");
                    }
                } else {
                    dismissLoading();
                    ToastUtils.show(r);
                }
            }
        });
    }

    public final void startCountdown(int seconds) {
        // Cancels any running timer first so two timers never write to resendView at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, split into minutes and seconds, e.g. 59 500 ms gives 59 and
                // the text "00:59后…".
                long s = millisUntilFinished / 1000;
                resendView.setText(String.format("%02d:%02d后 重发验证码 或 通过其他途径验证",
                        s / 60, s % 60));
                resendView.setTextColor(0xFF999999);
                // Clicks are blocked while counting down; onFinish re-enables them and attaches
                // the resend listener.
                resendView.setClickable(false);
            }

            @Override
            public void onFinish() {
                resendView.setText("重新发送验证码");
                resendView.setTextColor(0xFF4CAF50);
                resendView.setClickable(true);
                resendView.setOnClickListener(new ResendCodeClickListener(VerifyCodeActivity.this));
            }
        }.start();
    }

    private void logLoginSuccess(User user, String loginMethod) {
        // The time is formatted in the device's default time zone, and the trailing Z is a literal
        // character.
        String eventTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date());
        String sessionId = getSessionId();
        String deviceId = getLoginDeviceId();

        Map<String, String> eventData = new HashMap<>();
        eventData.put("event_time", eventTime);
        eventData.put("session_id", sessionId);
        // The user is identified by open id here, while the page_view event in onCreate sends
        // getUserId.
        eventData.put("user_id", user.getOpenId());
        eventData.put("login_method", loginMethod);
        eventData.put("login_result", "success");
        eventData.put("device_id", deviceId);
        eventData.put("platform", "Android");
        eventData.put("app_version", "1.0.0");
        eventData.put("is_new", user.isNewUser() ? "1" : "0");

        BehaviourLogUtils.logEventWithMap(this, "user_login", eventData);
    }

    private void logLoginFailure() {
        String eventTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date());
        String sessionId = getSessionId();
        String anonymousId = getAnonymousId();
        String deviceId = getLoginDeviceId();

        Map<String, String> eventData = new HashMap<>();
        eventData.put("event_time", eventTime);
        eventData.put("session_id", sessionId);
        eventData.put("anonymous_id", anonymousId);
        eventData.put("login_result", "fail");
        eventData.put("device_id", deviceId);
        eventData.put("platform", "Android");
        eventData.put("app_version", "1.0.0");
        // A failed login always reports is_new as 0, because no user object exists yet.
        eventData.put("is_new", "0");

        BehaviourLogUtils.logEventWithMap(this, "user_login", eventData);
    }

    private String getAnonymousId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // Created once and then persisted, so the same anonymous id is reused on later logins.
        String anonymousId = prefs.getString("anonymous_id", null);
        if (anonymousId == null) {
            anonymousId = "anon_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("anonymous_id", anonymousId).apply();
        }
        return anonymousId;
    }

    private String getSessionId() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            // Yields "sess_" plus the creation date plus the first eight UUID characters; once
            // stored it is returned unchanged on later days.
            sessionId = "sess_" + dateStr + "_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("session_id", sessionId).apply();
        }
        return sessionId;
    }

    // Prefers the ad SDK's OAID, then the client metadata identifiers, else a random id
    private String getLoginDeviceId() {
        try {
            ClientMetadata metadata = ClientMetadata.getInstance(this);
            String deviceId = SuperDataMan.getAdSdkPref("ttsdk_oaid", "");
            String primaryId = metadata.getPrimaryId();
            String secondaryId = metadata.getSecondaryId();
            // Checks each source in turn and falls through on null or empty, ending with a random
            // id.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = primaryId;
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = secondaryId;
                    if (TextUtils.isEmpty(deviceId)) {
                        // The first sixteen UUID characters include two hyphens, e.g. "dev_" +
                        // "1a2b3c4d-5e6f-7a".
                        deviceId = "dev_" + UUID.randomUUID().toString().substring(0, 16);
                    }
                }
            }
            return deviceId;
        } catch (Exception e) {
            // Any failure while reading identifiers also yields a random id, and since it is never
            // stored it changes on every call.
            return "dev_" + UUID.randomUUID().toString().substring(0, 16);
        }
    }

    private void showLoading() {
        loadingDialog = new DialogLoading(this, "登录中..");
        // Anchors the dialog to the window's decor view so it can be shown over the whole screen.
        loadingDialog.show(getWindow().getDecorView(), 0, 0, 0);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks from updating resendView after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Closes the screen without calling any logout or clearing the stored code.
     */
    public static void onBackClick(VerifyCodeActivity activity, View view) {
        activity.finish();
    }

    /**
     * Tapping the background, the box row or any box brings the keyboard back for the hidden
     * field.
     */
    public static void onRootClick(VerifyCodeActivity activity, View view) {
        activity.showKeyboard();
    }

    public static void onNextClick(VerifyCodeActivity activity, View view) {
        activity.showKeyboard();
    }

    public static void onCodeBoxClick(VerifyCodeActivity activity) {
        activity.showKeyboard();
    }

    /**
     * Calls sendCode directly, so the 60-second throttle still applies.
     */
    public static void onSendCodeClick(VerifyCodeActivity activity, View view) {
        activity.sendCode();
    }

    /**
     * The resend link, live once a countdown ends: a new countdown, and a new code is sent.
     */
    public static void onResendClick(VerifyCodeActivity activity, View view) {
        // The throttle in sendCode is measured from when the previous success response arrived,
        // not from when the countdown started, so a resend right at the end of the countdown can
        // still show the wait toast.
        activity.startCountdown(60);
        activity.sendCode();
    }
}
