/*
 * Lets a user who signed in through a third-party account attach a mobile number, in two stages
 * driven by one action button. The first press asks the server through UserDataMan whether the
 * number can be used, then reveals the verification-code row (and, unless the reply is "ok", a
 * password row) and locks the number field. Later presses send the entered fields with the profile
 * of the passed-in User to registerByThirdParty, and finish with a result code that depends on
 * whether the screen was opened from login. A timer redraws the 60-second resend countdown from
 * lastSendTime each second, and the shared submitting flag keeps the code request and the bind
 * request from overlapping.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BindPhoneActivity extends ETActivity {
    /**
     * Returned by a successful bind: RESULT_CHANGED when the intent flagged login,
     * RESULT_UNCHANGED otherwise; RESULT_CHANGED is also the code onActivityResult expects back
     * from the logout screen.
     */
    public static final int RESULT_CHANGED = 101;
    public static final int RESULT_UNCHANGED = 102;

    public EditText mobileInput;
    public EditText validInput;
    public EditText passwordInput;
    public TextView actionButton;
    public TextView validSendButton;
    public TextView tipsText;
    public TextView agreementText;
    public TextView privacyText;
    public CheckBox agreeCheckBox;
    public View validLine;
    public View passwordLine;

    /**
     * Profile from the "user" intent extra; submitBind passes its nickname, ids, login type, sex
     * and location fields to the server.
     */
    public User user;
    public boolean fromLogin;
    /**
     * Milliseconds of the last send the server accepted; 0 means none yet, so elapsed seconds are
     * far above 60 and both the countdown and the resend guard treat sending as allowed.
     */
    public long lastSendTime = 0;
    /**
     * Set before either server request and cleared in both callbacks of that request; since one
     * flag covers send-code and bind, neither can start while the other is pending.
     */
    public boolean submitting = false;

    /**
     * Created during field initialisation on the thread that builds the activity, so runnables
     * posted from the timer thread run where views may be touched.
     */
    public Handler handler = new Handler();
    public Timer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On Android P and later the window may draw into a display cutout on short edges,
        // matching the fullscreen flag set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bind_phone);
        user = (User) getIntent().getSerializableExtra("user");
        fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        initView();
        bindListeners();
        // Refresh the send-code button countdown every second
        countdownTimer = new Timer();
        // Timer ticks run on the timer's own thread, so each one is posted to handler rather than
        // touching the view; the first tick at delay 0 sets the label at once.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdownText();
                    }
                });
            }
        }, 0L, 1000L);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread; otherwise it would keep posting countdown updates
        // after the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 888 is the request code submitBind gives the logout screen on a "504" reply; when that
        // screen returns RESULT_CHANGED, the check on the still-locked number runs again.
        if (requestCode == 888 && resultCode == RESULT_CHANGED) {
            checkPhoneRegistered();
        }
    }

    private void initView() {
        validLine = findViewById(R.id.vValidLine);
        passwordLine = findViewById(R.id.vPasswordLine);
        mobileInput = findViewById(R.id.mobileText);
        validSendButton = findViewById(R.id.validSendBtn);
        validInput = findViewById(R.id.validText);
        passwordInput = findViewById(R.id.passwdText);
        actionButton = findViewById(R.id.sendBtn);
        tipsText = findViewById(R.id.tv_tips);
        agreementText = findViewById(R.id.tvAgreement);
        privacyText = findViewById(R.id.tvPrivacy);
        agreeCheckBox = findViewById(R.id.check_agree);

        SpannableString tips = new SpannableString("注：绑定的手机号需为从前未注册过的手机号;\n\n" +
                "如果您的手机号已注册过，建议您将已注册的手机号账户注销后，再次进行绑定;\n\n" +
                "您也可以将第三方登录账号(微信、QQ、微博)注销，使用手机号账户重新绑定您的微信/QQ/微博。");
        // Spans index characters of the tips text: 0–1 dark and bold, 12–14 red; editing the text
        // shifts what these ranges cover.
        tips.setSpan(new ForegroundColorSpan(0xFF292D35), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(0xFFF44336), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(tips);
    }

    private void bindListeners() {
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardHelper.openWebPage(BindPhoneActivity.this.activity, "https://server.example/app/user-agreement.html", getString(R.string.app_user_agreement_not_link));
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardHelper.openWebPage(BindPhoneActivity.this.activity, "https://server.example/app/privacy-policy.html", getString(R.string.app_user_privacy_not_link));
            }
        });
        validSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show("请先阅读并同意用户协议与隐私政策");
                    return;
                }
                long now = System.currentTimeMillis();
                // Integer division floors elapsed seconds: 59.9 s after a send gives 59 and is
                // refused, 60.0 s gives 60 and goes through. It is the same formula as
                // updateCountdownText, so refusal lasts exactly while the countdown is shown.
                if ((now - lastSendTime) / 1000 < 60) {
                    ToastUtils.show("如果没收到，请稍等");
                    return;
                }
                sendVerificationCode();
            }
        });

        // One watcher serves all three fields, so any edit recomputes the action button's look
        // from the current contents.
        mobileInput.addTextChangedListener(textWatcher);
        validInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show("请先阅读并同意用户协议与隐私政策");
                    return;
                }
                // The label selects the stage: while it reads 確定-style confirm text "确定" a press
                // checks the number; checkPhoneRegistered's reply renames it "完成", so later
                // presses go to submitBind. The initial label is not set in this class.
                if ("确定".equals(actionButton.getText().toString().trim())) {
                    checkPhoneRegistered();
                    return;
                }
                submitBind();
            }
        });
    }

    private void updateCountdownText() {
        long now = System.currentTimeMillis();
        // Example: a send 15.4 s ago gives seconds 15 and the label "45 秒" in gray; from 60 s on
        // the label returns to amber with the request text.
        long seconds = (now - lastSendTime) / 1000;
        if (seconds < 60) {
            validSendButton.setTextColor(Color.parseColor("#AFAFAF"));
            validSendButton.setText((60 - seconds) + " 秒");
        } else {
            validSendButton.setTextColor(Color.parseColor("#FFBF43"));
            validSendButton.setText("获取验证码");
        }
    }

    private void checkPhoneRegistered() {
        final String mobile = mobileInput.getText().toString().trim();
        // Only emptiness and a trimmed length below 11 are rejected; longer numbers or non-digit
        // characters pass this check.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }

        UserDataMan.getUserDataMan().checkMobileExists(mobile, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object source, String event) {
                // Each callback returns early when the inherited activity field is null, so no
                // toast or view work is attempted then.
                if (BindPhoneActivity.this.activity == null) {
                    return;
                }
                ToastUtils.show(event);
            }

            @Override
            public void onResult(Object source, Object result) {
                if (BindPhoneActivity.this.activity == null) {
                    return;
                }
                String unregistered = (String) result;
                // Only an exact "ok" (case-sensitive here, unlike the other replies) reveals just
                // the code row; any other string also reveals the password field and its line.
                // Both paths rename the button, give it the disabled background until the watcher
                // sees filled fields, and make the number field unfocusable so the checked number
                // stays fixed.
                if ("ok".equals(unregistered)) {
                    getValidInput().setVisibility(View.VISIBLE);
                    getValidSendButton().setVisibility(View.VISIBLE);
                    getValidLine().setVisibility(View.VISIBLE);
                    getActionButton().setText("完成");
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login_disabled);
                    getMobileInput().setFocusableInTouchMode(false);
                    getMobileInput().setFocusable(false);
                } else {
                    getPasswordInput().setVisibility(View.VISIBLE);
                    getValidInput().setVisibility(View.VISIBLE);
                    getValidSendButton().setVisibility(View.VISIBLE);
                    getPasswordLine().setVisibility(View.VISIBLE);
                    getValidLine().setVisibility(View.VISIBLE);
                    getActionButton().setText("完成");
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login_disabled);
                    getMobileInput().setFocusableInTouchMode(false);
                    getMobileInput().setFocusable(false);
                }
            }
        });
    }

    public void sendVerificationCode() {
        final String mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }

        // Checked after the number is validated, so a bad number never sets the flag.
        if (submitting) {
            ToastUtils.show("请等待，正在提交");
            return;
        }

        submitting = true;

        UserDataMan.getUserDataMan().sendValidCode(mobile, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object source, String event) {
                // An event shows its text and clears the flag without starting the cooldown.
                ToastUtils.show(event);
                setSubmitting(false);
            }

            @Override
            public void onResult(Object source, Object result) {
                String msg = (String) result;
                if ("ok".equalsIgnoreCase(msg)) {
                    ToastUtils.show("发送验证码成功");
                    // Only an "ok" reply, compared case-insensitively, starts the 60-second
                    // cooldown; any other reply is shown as a toast and leaves resending allowed.
                    lastSendTime = System.currentTimeMillis();
                } else {
                    ToastUtils.show(msg);
                }
                setSubmitting(false);
            }
        });
    }

    /**
     * Only changes the button background; the click listener stays active either way, which is why
     * submitBind repeats its own validation.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // With the password row shown, mobile, password and code must all be non-empty;
            // otherwise only the mobile field counts, even when the code row is visible.
            if (getPasswordInput().getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(getMobileInput().getText().toString().trim()) ||
                        TextUtils.isEmpty(getPasswordInput().getText().toString().trim()) ||
                        TextUtils.isEmpty(getValidInput().getText().toString().trim())) {
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login_disabled);
                } else {
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login);
                }
            } else {
                if (TextUtils.isEmpty(getMobileInput().getText().toString().trim())) {
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login_disabled);
                } else {
                    getActionButton().setBackgroundResource(R.drawable.ruser_btn_login);
                }
            }
        }
    };

    public void submitBind() {
        final String mobile = mobileInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String validCode = validInput.getText().toString().trim();

        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }
        // Password length is enforced only when the field is shown, i.e. when the number check
        // reply was not "ok".
        if (passwordInput.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtils.show("密码必须大于等于6位!");
                return;
            }
        }
        // A random password is sent when no password was entered
        final String password2 = TextUtils.isEmpty(password) ? UUID.randomUUID().toString().replace("-", "") : password;
        // A code shorter than 4 characters is rejected with the same empty-code message.
        if (TextUtils.isEmpty(validCode) || validCode.length() < 4) {
            ToastUtils.show("验证码不能为空!");
            return;
        }

        // As in sendVerificationCode, the pending check comes after validation, so a rejected form
        // never blocks later requests.
        if (submitting) {
            ToastUtils.show("请等待，正在提交");
            return;
        }
        submitting = true;

        UserDataMan.getUserDataMan().registerByThirdParty(
                user,
                user.getNickname(),
                mobile,
                password2,
                validCode,
                user.getOpenId(),
                user.getUnionid(),
                user.getLoginType(),
                user.getSex(),
                user.getCity(),
                user.getProvince(),
                user.getCountry(),
                user.getHeadImgUrl(),
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object source, String event) {
                        // Events show a fixed failure message instead of the event text, then
                        // allow another attempt.
                        if (BindPhoneActivity.this.activity == null) {
                            return;
                        }
                        ToastUtils.show("绑定失败");
                        setSubmitting(false);
                    }

                    @Override
                    public void onResult(Object source, Object result) {
                        if (BindPhoneActivity.this.activity == null) {
                            return;
                        }
                        String msg = (String) result;
                        if ("ok".equalsIgnoreCase(msg)) {
                            SwDialog dialog = new SwDialog(BindPhoneActivity.this, "提示", "绑定成功");
                            dialog.setCancelVisible(false);
                            dialog.setDialogListener(new SwDialog.DialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The result code is chosen when the dialog is confirmed, not
                                    // when the reply arrives; the activity only finishes from this
                                    // confirm.
                                    setResult(isFromLogin() ? RESULT_CHANGED : RESULT_UNCHANGED);
                                    finish();
                                }
                            });
                            dialog.show();
                        } else if ("504".equalsIgnoreCase(msg)) {
                            // A "504" reply offers the logout screen for this number under request
                            // code 888; the confirm label is changed after show, and the dialog
                            // may be dismissed without leaving.
                            SwDialog dialog = new SwDialog(BindPhoneActivity.this.activity, "手机号已注册", "您的手机号已被注册，建议您将手机号账户注销后重新绑定");
                            dialog.setDialogListener(new SwDialog.DialogListener() {
                                @Override
                                public void onConfirm() {
                                    ForwardHelper.startLogoutPhoneForResult(BindPhoneActivity.this.activity, 888, mobile);
                                }
                            });
                            dialog.setDismissible(true);
                            dialog.show();
                            dialog.setConfirmText("注销账号");
                        } else {
                            // Any other reply string is shown as-is, using this activity as the
                            // toast's context.
                            ToastUtils.showWithContext(BindPhoneActivity.this.activity, msg);
                        }
                        // The flag is cleared for every reply, including success and "504", so a
                        // new request can start after any answer.
                        setSubmitting(false);
                    }
                });
    }

    /**
     * Used by the anonymous callbacks to clear the pending state; it does no other work.
     */
    private void setSubmitting(boolean b) {
        submitting = b;
    }

    private boolean isFromLogin() {
        return fromLogin;
    }

    /**
     * Private accessors used by the callbacks and watcher; each returns its field directly, so
     * they see views only after initView has assigned them.
     */
    private View getValidLine() {
        return validLine;
    }

    private EditText getMobileInput() {
        return mobileInput;
    }

    private TextView getValidSendButton() {
        return validSendButton;
    }

    private EditText getValidInput() {
        return validInput;
    }

    private EditText getPasswordInput() {
        return passwordInput;
    }

    private TextView getActionButton() {
        return actionButton;
    }

    private View getPasswordLine() {
        return passwordLine;
    }
}
