/*
 * Lets the user cancel their account by phone: the phone field is prefilled from the "phoneNum"
 * intent extra, a verification code is requested, and after a confirm dialog the mobile number and
 * code are sent through UserDataMan. A one-second Timer posts to the main-thread Handler to redraw
 * the resend button from lastSendTime, which only a successful code send updates, so resends are
 * held off for 60 seconds. Both network calls share the submitting flag, and each callback clears
 * it. A successful cancellation sets result code 101 and finishes the activity.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutPhoneActivity extends ETActivity {

    public EditText mobileText;
    public TextView validSendBtn;
    public EditText validText;
    public TextView sendBtn;

    /**
     * Milliseconds of the last successful code send; 0 means none yet, so the computed gap is huge
     * and the button starts in its ready state.
     */
    public long lastSendTime = 0;
    /**
     * Set before either request starts and cleared in both callbacks of each, so a tap while a
     * request is pending only shows a toast.
     */
    public boolean submitting = false;
    /**
     * May be null if the extra is absent; it is only used to prefill the phone field.
     */
    public String phoneNum = null;

    public Timer timer;
    /**
     * Built on the thread that creates the activity, the main thread, so Runnables posted to it
     * may touch views.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On API 28 and above the layout may extend into the display cutout on short edges,
        // matching the fullscreen flag below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_logout_phone);
        // phoneNum must be read before initView, which copies it into the field, and views must be
        // found before bindListeners attaches to them.
        phoneNum = getIntent().getStringExtra("phoneNum");
        initView();
        bindListeners();

        // Refresh the resend countdown once per second on the main thread
        timer = new Timer();
        // TimerTask.run executes on the Timer's own thread, hence the post to the Handler; delay 0
        // draws the button at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getHandler(LogoutPhoneActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        tickCountdown(LogoutPhoneActivity.this);
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Without cancelling, the timer thread would keep posting updates to this activity's views
        // after it is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public static void tickCountdown(LogoutPhoneActivity logoutPhoneActivity) {
        logoutPhoneActivity.updateCountdownText();
    }

    private void updateCountdownText() {
        long nowTime = System.currentTimeMillis();
        // Integer division truncates: a send at T and a tick at T+15.4 s gives 15, so the button
        // shows "45 秒" in grey.
        long secondGap = (nowTime - lastSendTime) / 1000;
        if (secondGap < 60) {
            this.validSendBtn.setTextColor(Color.parseColor("#AFAFAF"));
            this.validSendBtn.setText((60 - secondGap) + " 秒");
        } else {
            this.validSendBtn.setTextColor(Color.parseColor("#FFBF43"));
            this.validSendBtn.setText("获取验证码");
        }
    }

    private void initView(){
        mobileText = findViewById(R.id.mobileText);
        validSendBtn = findViewById(R.id.validSendBtn);
        validText = findViewById(R.id.validText);
        sendBtn = findViewById(R.id.sendBtn);
        mobileText.setText(phoneNum);
    }

    private void bindListeners(){
        validSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 60-second rule as the countdown, so a tap during the cooldown only
                // shows a toast.
                long nowTime = System.currentTimeMillis();
                long dGap = (nowTime - lastSendTime) / 1000;
                if (dGap < 60) {
                    ToastUtils.showToast("如果没收到，请稍等");
                } else {
                    sendValidCode();
                }
            }
        });

        // Both fields share one watcher, which rereads both fields whichever one changed.
        mobileText.addTextChangedListener(textWatcher);
        validText.addTextChangedListener(textWatcher);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logout request is only made from this dialog's onConfirm.
                SwDialog dialog = new SwDialog(getThisActivity(LogoutPhoneActivity.this), "注销提示", "账号注销后，您的所有数据将会被删除，此过程不可撤销，是否确认注销？");

                dialog.setDialogListener(new SwDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        submitLogout();
                    }
                });
                dialog.setCancelButtonVisible(false);
                dialog.show();
                dialog.setConfirmText("确认注销");
            }
        });
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // These locals shadow the fields of the same names; the fields are read through the
            // static accessors.
            String phoneNum = getMobileText(LogoutPhoneActivity.this).getText().toString().trim();
            String validText = getValidText(LogoutPhoneActivity.this).getText().toString().trim();
            // Only the background changes; the click listener stays active, so submitLogout
            // repeats its own checks.
            if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(validText)){
                getSendBtn(LogoutPhoneActivity.this).setBackgroundResource(R.drawable.ruser_btn_login_disabled);
            }else{
                getSendBtn(LogoutPhoneActivity.this).setBackgroundResource(R.drawable.ruser_btn_login);
            }
        }
    };


    /**
     * Requires a trimmed mobile of at least 11 characters and a code of at least 4; no upper
     * length or digit check is made.
     */
    public void submitLogout() {
        String mobileStr = mobileText.getText().toString().trim();
        String validStr = validText.getText().toString().trim();
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号码!");
            return;
        }
        if (TextUtils.isEmpty(validStr) || validStr.length() < 4) {
            ToastUtils.showToast("验证码不能为空!");
            return;
        }
        if (submitting) {
            ToastUtils.showToast("请等待，正在提交");
            return;
        }
        submitting = true;
        // onEvent is treated as failure; in onResult the second argument is cast to String, and
        // "ok" in any case means success, otherwise that string is shown.
        UserDataMan.getUserDataMan().cancelAccountByMobile(mobileStr, validStr, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object paramObject, String paramString) {
                ToastUtils.showToast("注销失败");
                setSubmitting(LogoutPhoneActivity.this,false);
            }

            @Override
            public void onResult(Object paramObject1, Object paramObject2) {
                String paramObject = (String) paramObject2;
                if ("ok".equalsIgnoreCase(paramObject)) {
                    ToastUtils.showToast("注销成功");
                    // Result code 101 tells the calling activity the account was cancelled.
                    LogoutPhoneActivity.this.setResult(101);
                    finish();
                } else ToastUtils.showToast(paramObject);
                setSubmitting(LogoutPhoneActivity.this,false);
            }
        });
    }

    public void sendValidCode() {
        final String mobileStr = mobileText.getText().toString().trim();
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号码!");
            return;
        }

        if (submitting) {
            ToastUtils.showToast("请等待，正在提交");
            return;
        }
        submitting = true;
        UserDataMan.getUserDataMan().sendValidCode(mobileStr, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object paramObject, String paramString) {
                ToastUtils.showToast("发送验证码失败");
                setSubmitting(LogoutPhoneActivity.this,false);
            }

            @Override
            public void onResult(Object paramObject1, Object paramObject2) {
                String paramObject = (String) paramObject2;
                if ("ok".equalsIgnoreCase(paramObject)) {
                    ToastUtils.showToast("发送验证码成功");
                    // Only a successful send starts the cooldown; after a failure the user may
                    // retry at once.
                    lastSendTime = System.currentTimeMillis();
                } else ToastUtils.showToast(paramObject);
                setSubmitting(LogoutPhoneActivity.this,false);
            }
        });
    }

    /**
     * Static helpers take the activity explicitly and are called from the anonymous listeners and
     * tasks above.
     */
    public static void setSubmitting(LogoutPhoneActivity logoutPhoneActivity, boolean b) {
        logoutPhoneActivity.submitting = b;
    }

    public static EditText getMobileText(LogoutPhoneActivity logoutPhoneActivity) {
        return logoutPhoneActivity.mobileText;
    }

    public static EditText getValidText(LogoutPhoneActivity logoutPhoneActivity) {
        return logoutPhoneActivity.validText;
    }

    public static TextView getSendBtn(LogoutPhoneActivity logoutPhoneActivity) {
        return logoutPhoneActivity.sendBtn;
    }

    public static Handler getHandler(LogoutPhoneActivity logoutPhoneActivity) {
        return logoutPhoneActivity.handler;
    }

    /**
     * Returns the activity field inherited from ETActivity, used as the dialog's context.
     */
    public static AppCompatActivity getThisActivity(LogoutPhoneActivity logoutPhoneActivity) {
        return logoutPhoneActivity.activity;
    }
}
