/*
 * Runs a password-reset screen where the user enters a phone number, a new password and a
 * verification code. Typing in the phone and password fields re-checks them as the user goes, the
 * get-code button asks UserDataMan to send a code and then locks itself for a 60-second countdown,
 * and the confirm button checks all three fields before passing them to UserDataMan's password
 * update. Both network callbacks return early if the activity is finishing, and the timer is
 * cancelled in onDestroy.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.DialogLoading;
import com.zenmeria.erguo.user.UserDataMan;

public class UpdatePwdActivity extends AppCompatActivity {

    public EditText phoneEdit;
    public EditText pwdEdit;
    public EditText codeEdit;
    public TextView phoneErrText;
    public TextView pwdErrText;
    public TextView codeErrText;
    public Button sendCodeButton;
    public Button confirmButton;
    public DialogLoading loadingDialog;
    /**
     * Created only once a code has been sent successfully, so it stays null until then; onDestroy
     * checks for null before cancelling it.
     */
    public CountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; the get-code handler returns at once while it is set,
     * and resetCodeButton clears it when the timer finishes.
     */
    public boolean counting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The flag lets the window paint its own status bar background, so the colour set on the
        // next line can show; light status bar icons are then chosen so they stay readable on that
        // pale background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#C8F0DC"));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        setContentView(R.layout.activity_update_pwd);

        initViews();
        bindListeners();

        // Logs a page view with the current user id and an app version read from shared
        // preferences, which falls back to the default string when no version has been stored.
        BehaviourLogUtils.logEventWithParams(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "找回密码页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from changing the button of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        pwdEdit = findViewById(R.id.et_pwd);
        codeEdit = findViewById(R.id.et_code);
        phoneErrText = findViewById(R.id.tv_phone_err);
        pwdErrText = findViewById(R.id.tv_pwd_err);
        codeErrText = findViewById(R.id.tv_code_err);
        sendCodeButton = findViewById(R.id.btn_get_code);
        confirmButton = findViewById(R.id.btn_confirm);

        findViewById(R.id.iv_back).setOnClickListener(new UpdatePwdClickListener(this));
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Passing false means an empty field clears nothing and shows no error while the
                // user is still typing; a badly formatted number still shows its message.
                checkPhone(false);
            }
        });
        pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkPwd(false);
            }
        });
        sendCodeButton.setOnClickListener(new UpdatePwdClickListener2(this));
        confirmButton.setOnClickListener(new UpdatePwdTapListener(this));
    }

    public static void onBackClick(UpdatePwdActivity activity, View v) {
        activity.finish();
    }

    /** The get-code button. */
    public static void onPwdViewClick(UpdatePwdActivity activity, View v) {
        // Ignores taps during the countdown, so no second code request starts before the 60
        // seconds are over.
        if (activity.counting) {
            return;
        }
        // Only a phone number that passes the format check is trimmed and sent.
        if (activity.checkPhone(true)) {
            activity.sendCode(activity.phoneEdit.getText().toString().trim());
        }
    }

    public static void onConfirmClick(UpdatePwdActivity activity, View v) {
        if (activity.validateForm()) {
            activity.submitPasswordReset();
        }
    }

    private void sendCode(String phone) {
        // Returns before the button is disabled, so a missing network leaves the button usable for
        // another try.
        if (!AndroidUtils.isNetworkAvailable(this)) {
            ToastUtils.show("网络不可用，请检查网络");
            return;
        }

        // Disabled while the request is in flight; each failure path below turns it back on, and
        // success hands it to the countdown, which keeps it off.
        sendCodeButton.setEnabled(false);
        UserDataMan.getUserDataMan().sendValidCode(phone, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object ori, Object dest) {
                if (isFinishing()) {
                    return;
                }
                // A result that is not a String counts as an empty reply, so it takes the failure
                // branch with the generic message.
                String rs = dest instanceof String ? (String) dest : "";
                if ("ok".equalsIgnoreCase(rs)) {
                    ToastUtils.show("验证码已发送");
                    startCountdown();
                } else {
                    sendCodeButton.setEnabled(true);
                    ToastUtils.show(android.text.TextUtils.isEmpty(rs) ? "发送验证码失败" : rs);
                }
            }

            @Override
            public void onEvent(Object ori, String msg) {
                if (isFinishing()) {
                    return;
                }
                sendCodeButton.setEnabled(true);
                ToastUtils.show("发送验证码失败");
            }
        });
    }

    private void startCountdown() {
        counting = true;
        sendCodeButton.setEnabled(false);
        // Runs for 60 seconds and ticks every second.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds by integer division, so
                // 59500 ms shows as 59.
                sendCodeButton.setText(millisUntilFinished / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        };
        countDownTimer.start();
    }

    private void resetCodeButton() {
        counting = false;
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    /**
     * Both field checks run before the code check with errors shown, so every bad field gets its
     * message in one tap even when the code is empty.
     */
    private boolean validateForm() {
        boolean isPhoneOk = checkPhone(true);
        boolean isPwdOk = checkPwd(true);
        if (android.text.TextUtils.isEmpty(codeEdit.getText())) {
            showError(codeErrText, "请输入验证码");
            return false;
        }
        hideError(codeErrText);
        return isPhoneOk && isPwdOk;
    }

    /**
     * Returns true only for a trimmed value that matches the pattern; passing true also shows the
     * empty-field message.
     */
    private boolean checkPhone(boolean showError) {
        String text = phoneEdit.getText().toString().trim();
        if (android.text.TextUtils.isEmpty(text)) {
            if (showError) {
                showError(phoneErrText, "请输入手机号");
            }
            return false;
        }
        // Needs exactly 11 digits, a leading 1 and a second digit from 3 to 9: 13812345678 passes,
        // while 12812345678 fails on its second digit.
        if (!text.matches("^1[3-9]\\d{9}$")) {
            showError(phoneErrText, "请输入正确的11位手机号");
            return false;
        }
        hideError(phoneErrText);
        return true;
    }

    /**
     * Unlike the phone, the password is not trimmed, so spaces count towards its length.
     */
    private boolean checkPwd(boolean showError) {
        String text = pwdEdit.getText().toString();
        if (android.text.TextUtils.isEmpty(text)) {
            if (showError) {
                showError(pwdErrText, "请输入新密码");
            }
            return false;
        }
        // Any non-empty password shorter than 8 characters fails: a 7-character entry shows the
        // message, an 8-character one passes.
        if (text.length() < 8) {
            showError(pwdErrText, "密码不能少于8位");
            return false;
        }
        hideError(pwdErrText);
        return true;
    }

    private void showError(TextView target, String content) {
        target.setText(content);
        target.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView target) {
        target.setText("");
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift as
        // messages come and go.
        target.setVisibility(View.INVISIBLE);
    }

    public final void submitPasswordReset() {
        // Repeats the empty checks right before sending, using the raw text without trimming.
        if (android.text.TextUtils.isEmpty(phoneEdit.getText())
                || android.text.TextUtils.isEmpty(pwdEdit.getText())
                || android.text.TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.show("验证码或手机号不能为空!");
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // The dialog is shown before the request and dismissed in both callbacks.
        showLoading();
        UserDataMan.getUserDataMan().updatePassword(phone, pwd, code, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object ori, Object dest) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                String rs = dest instanceof String ? (String) dest : "";
                // Only a String reply of ok, in any letter case, counts as success, which closes
                // the screen; any other non-empty reply is shown to the user as it is.
                if ("ok".equalsIgnoreCase(rs)) {
                    ToastUtils.show("密码修改成功，请用新密码登录");
                    finish();
                } else {
                    ToastUtils.show(android.text.TextUtils.isEmpty(rs) ? "修改密码失败" : rs);
                }
            }

            @Override
            public void onEvent(Object ori, String msg) {
                dismissLoading();
                ToastUtils.show("修改密码失败");
            }
        });
    }

    private void showLoading() {
        // A new dialog is made on each call and the field keeps only the newest one, which
        // dismissLoading then closes.
        loadingDialog = new DialogLoading(this, "登录中..");
        loadingDialog.show(getWindow().getDecorView(), 0, 0, 0);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** TextWatcher with empty defaults; subclasses only implement afterTextChanged. */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        /**
         * Left empty on purpose, like onTextChanged below, so the anonymous watchers in
         * bindListeners only need to override afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
