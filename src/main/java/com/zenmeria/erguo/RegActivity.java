/*
 * Drives an account registration screen: it lays the form out edge to edge, checks phone and
 * password as the user types, and sends a verification code with a 60-second button countdown and
 * a one-minute send limit. On submit it checks every field and calls registerAndLogin behind a
 * loading dialog, closing the screen once a user is stored. The flags counting and sendingCode are
 * shared between the UI handlers and the HTTP callbacks. The static methods near the end take the
 * activity as an argument and forward to its instance methods and fields, as the text watchers in
 * bindListeners do.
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

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.DialogLoading;
import com.zenmeria.erguo.user.UserDataMan;

public class RegActivity extends AppCompatActivity {
    public static final int SUCCESS_CODE = 0;
    public static final int FAILURE_CODE = -1;
    public EditText phoneEdit;
    public EditText nicknameEdit;
    public EditText pwdEdit;
    public EditText codeEdit;
    public TextView phoneErr;
    public TextView pwdErr;
    public TextView codeErr;
    public Button getCodeButton;
    public Button registerButton;
    public CheckBox agreeCheckBox;

    /**
     * Set to true by startCountdown and back to false by resetGetCodeButton; onGetCodeClick
     * ignores clicks while it is true.
     */
    public CountDownTimer countDownTimer;
    public boolean counting = false;

    public DialogLoading loadingDialog;

    /**
     * True while a send-code request is in flight; both callbacks in requestValidCode clear it,
     * whether the request succeeded or failed.
     */
    public boolean sendingCode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_reg);
        // initInsets and initViews look up views, so they must follow setContentView;
        // bindListeners must follow initViews because it dereferences the fields that initViews
        // assigns.
        initInsets();
        initViews();
        bindListeners();

        // The app_version value falls back to "1.0.0" when the preference key has never been
        // written.
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "账号注册页")  // 明确页面标识
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    private void initWindow() {

        Window w = getWindow();
        // Content draws behind the status and navigation bars; applyInsets then pads the root so
        // the form starts below the status bar.
        WindowCompat.setDecorFitsSystemWindows(w, false);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.WHITE);
        final WindowInsetsControllerCompat c = WindowCompat.getInsetsController(w, w.getDecorView());
        // Light appearance gives dark bar icons, which stay readable on the transparent status bar
        // and the white navigation bar.
        c.setAppearanceLightStatusBars(true);
        c.setAppearanceLightNavigationBars(true);
    }

    private void initInsets() {
        LinearLayout root = findViewById(R.id.reg_root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new RegInsetsListener(root));
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        nicknameEdit = findViewById(R.id.et_nickname);
        pwdEdit = findViewById(R.id.et_pwd);
        codeEdit = findViewById(R.id.et_code);
        phoneErr = findViewById(R.id.tv_phone_err);
        pwdErr = findViewById(R.id.tv_pwd_err);
        codeErr = findViewById(R.id.tv_code_err);
        getCodeButton = findViewById(R.id.btn_get_code);
        registerButton = findViewById(R.id.btn_register);
        agreeCheckBox = findViewById(R.id.cb_agree);

        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(new RegDialogClickListener(this));

        // 用户协议、隐私政策点击事件
        findViewById(R.id.tv_user_agreement).setOnClickListener(new RegActivityClick(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new RegActivityAltClick(this));
    }

    public final void bindListeners() {

        phoneEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Passing false hides the "empty" message while typing, but a non-empty phone in
                // the wrong format still shows its error on every keystroke.
                checkPhoneForWatcher(RegActivity.this, false);
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                checkPwdForWatcher(RegActivity.this, false);
            }
        });

        getCodeButton.setOnClickListener(new RegGetCodeClickListener(this));

        // 注册按钮点击事件
        registerButton.setOnClickListener(new RegActivityClickListener(this));
    }

    /**
     * Trims the input. An empty field reports an error only when showError is true, while a bad
     * format is always reported. The pattern needs 11 digits, a leading 1 and a second digit from
     * 3 to 9: "13812345678" passes, while "12812345678" fails on its second digit.
     */
    public final boolean checkPhone(boolean showError) {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (showError) showError(phoneErr, "请输入手机号");
            return false;
        }
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            showError(phoneErr, "请输入正确的11位手机号");
            return false;
        }
        hideError(phoneErr);
        return true;
    }

    /**
     * The password is not trimmed, so spaces count toward the length. "abc1234" (7 chars) fails
     * and "abc12345" (8 chars) passes.
     */
    public final boolean checkPwd(boolean showError) {
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            if (showError) showError(pwdErr, "请输入密码");
            return false;
        }
        if (pwd.length() < 8) {
            showError(pwdErr, "密码不能少于8位");
            return false;
        }
        hideError(pwdErr);
        return true;
    }

    /**
     * Phone and password are checked first, so both of their error labels update even when a later
     * check returns early. Nickname, code and agreement are then checked in order, and the first
     * failure stops the method. The result is true only if every check passed.
     */
    public final boolean checkRegisterInputs() {
        boolean validPhone = checkPhone(true);
        boolean validPwd = checkPwd(true);
        if (TextUtils.isEmpty(nicknameEdit.getText())) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(codeEdit.getText())) {
            showError(codeErr, "请输入验证码");
            return false;
        }
        hideError(codeErr);
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
            return false;
        }
        return validPhone && validPwd;
    }

    public final void showError(TextView tv, String msg) {
        tv.setText(msg);
        tv.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE rather than GONE keeps the label's space, so the form does not jump when errors
     * appear and disappear.
     */
    public final void hideError(TextView tv) {
        tv.setText("");
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * The countdown and the "sent" toast come before the request, which can still be refused by
     * the one-minute limit in requestValidCode. The phone is re-read and trimmed from the field.
     */
    public final void handleSendCode(String phone) {
        // 1. 开启倒计时
        startCountdown();
        // 2. 显示提示
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        // 3. 调用后端接口
        requestValidCode(phoneEdit.getText().toString().trim());
    }

    public final void startCountdown() {
        counting = true;
        getCodeButton.setEnabled(false);
        // Counts 60 s in 1 s ticks. A tick with 59400 ms left shows 59400 / 1000 = 59, giving
        // "59s后重发".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + "s后重发");
            }
            @Override
            public void onFinish() {
                resetGetCodeButton();
            }
        }.start();
    }

    public final void resetGetCodeButton() {
        counting = false;
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish from touching the button after the activity
        // is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // 空实现，子类只需重写 afterTextChanged
    public abstract static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * The last send time is a static field in UserDataMan, so the limit applies across screens.
     * For example, with lastTime 10000 and now 50000, the difference of 40000 is under 60000 and
     * the send is refused. The time is updated only on an "ok" reply, so a failed send does not
     * start the window.
     */
    public void requestValidCode(String phone) {
        // 频控：1分钟内不能重复发送
        long lastTime = UserDataMan.validCodeTime;
        long now = System.currentTimeMillis();
        if (now - lastTime < 60 * 1000) {
            ToastUtils.show("请等待，发送验证码频繁");
            return;
        }
        sendingCode = true;
        UserDataMan.getUserDataMan().sendValidCode(phone, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object httpRequestBase, Object obj) {
                // The reply is expected to be a String. Only "ok", in any letter case, counts as
                // success; any other text is shown to the user as the error.
                String rspStr = (String) obj;
                if ("ok".equalsIgnoreCase(rspStr)) {
                    ToastUtils.show("发送验证码成功");
                    UserDataMan.validCodeTime = System.currentTimeMillis(); // 更新最后发送时间
                } else {
                    ToastUtils.show(rspStr);
                }
                sendingCode = false;
            }
            @Override
            public void onEvent(Object o, String s) {
                ToastUtils.show("发送验证码失败");
                sendingCode = false;
            }
        });
    }

    /**
     * Fields are read untrimmed. The loading dialog is shown before the request and is dismissed
     * through onRegisterFailed on every failure path.
     */
    public final void doRegister() {
        String phone = phoneEdit.getText().toString();
        String nickname = nicknameEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String code = codeEdit.getText().toString();
        showLoading();
        UserDataMan.getUserDataMan().registerAndLogin(phone, nickname, pwd, code, (new HttpModuleHandleListener() {
            @Override
            public void onResult(Object httpRequestBase, Object obj) {
                // Skips all UI work once the activity is finishing, so no toast or navigation
                // happens from a closing screen.
                if (isFinishing())
                    return;
                String rspStr = (String) obj;
                if (!"ok".equalsIgnoreCase(rspStr)) {
                    onRegisterFailed(RegActivity.this);
                    ToastUtils.show(rspStr);
                    return;
                }
                // An "ok" reply alone is not enough; registration succeeds only if a user is now
                // stored, and otherwise the result is reported as a wrong code.
                if (UserDataMan.getUserDataMan().getUser() != null) {
                    ToastUtils.show("登录成功");
                    ForwardHelper.handlePostLoginVip(RegActivity.this);
                    finish();
                } else {
                    onRegisterFailed(RegActivity.this);
                    ToastUtils.show("验证码错误");
                }
            }

            @Override
            public void onEvent(Object obj, String msg) {
                onRegisterFailed(RegActivity.this);
                ToastUtils.show("登录失败");
            }
        }));
    }

    private void showLoading() {
        loadingDialog = new DialogLoading(this, "注册中..");
        // The decor view acts as the anchor that the dialog is shown on.
        View contentView = getWindow().getDecorView();
        loadingDialog.show(contentView, 0, 0, 0);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static forwarders that take the activity as an argument and delegate to its instance
     * members.
     */
    public static void onRegisterFailed(RegActivity regActivity) {
        regActivity.dismissLoading();
    }
    public static Button getGetCodeButton(RegActivity regActivity) {
        return regActivity.getCodeButton;
    }

    public static void setSendingFlag(RegActivity regActivity, boolean sending) {
        regActivity.sendingCode = sending;
    }

    public static boolean checkPhoneForWatcher(RegActivity regActivity, boolean showError) {
        return regActivity.checkPhone(showError);
    }

    public static void onCountdownFinished(RegActivity regActivity) {
        regActivity.resetGetCodeButton();
    }

    public static boolean checkPwdForWatcher(RegActivity regActivity, boolean showError) {
        return regActivity.checkPwd(showError);
    }

    public static void onRegisterClick(RegActivity regActivity, View view) {
        if (regActivity.checkRegisterInputs()) {
            regActivity.doRegister();
        }
    }

    public static void onUserAgreementClick(RegActivity regActivity, View view) {
        ForwardHelper.openWebPage(regActivity, "https://docs.example/app/user-agreement.html", "用户协议");
    }

    /**
     * Ignores the click while a countdown runs or the phone is invalid. checkPhone(true) also
     * shows the "empty" message here, unlike the text watcher.
     */
    public static void onGetCodeClick(RegActivity regActivity, View view) {
        if (regActivity.counting || !regActivity.checkPhone(true)) return;
        regActivity.handleSendCode(regActivity.phoneEdit.getText().toString().trim());
    }

    public static void onBackClick(RegActivity regActivity, View view) {
        regActivity.finish();
    }

    /**
     * Pads the root's top by the system bars' top inset only. Returning CONSUMED stops the insets
     * from being passed on to child views.
     */
    public static WindowInsetsCompat applyInsets(LinearLayout root, View v, WindowInsetsCompat insets) {
        Insets statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (root != null) {
            root.setPadding(0, statusBar.top, 0, 0);
        }
        return WindowInsetsCompat.CONSUMED;
    }
    public static void onPrivacyClick(RegActivity regActivity, View view) {
        ForwardHelper.openWebPage(regActivity, "https://docs.example/app/privacy-policy.html", "隐私政策");
    }
}
