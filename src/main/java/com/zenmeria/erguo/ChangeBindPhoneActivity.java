/*
 * Lets the user move the account's phone binding from the number passed in the launching intent to
 * a new number, with each number proven by an SMS code. onCreate reads the old number, finds the
 * views, attaches the handlers, and starts a one-second Timer whose task posts to the main-thread
 * Handler to redraw both send buttons; onDestroy cancels that timer. Send clicks go through
 * requestCode, which guards each phone with its own sending flag and records the send time. Both
 * the 60-second click check and the countdown text read that time. submitBind checks all four
 * values and sends them in one request, and the submitting flag turns away repeat taps until a
 * reply arrives.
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

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 切换绑定手机
 */

public class ChangeBindPhoneActivity extends ETActivity {
    public EditText oldPhoneInput;//手机号
    public TextView oldSendButton;//发送按钮
    public EditText oldCodeInput;//验证码
    public TextView bindNumLabel;//绑定账号
    public EditText newPhoneInput;//手机号
    public TextView newSendButton;//发送按钮
    public EditText newCodeInput;//验证码
    public TextView submitButton;//提交
    public TextView tipsLabel;//提示

    /**
     * Read from the "phoneNum" intent extra and never edited on screen. The old-phone input shows
     * only a masked copy, so requestCode and submitBind use this field, not the input text.
     */
    public String oldPhone ;//绑定手机号
    /**
     * Millisecond timestamps of the last successful send. At zero the elapsed time is huge, so the
     * first tap is never held back.
     */
    public long lastOldSendTime = 0;//上一次发送验证码的时间
    public long lastNewSendTime = 0;//上一次发送验证码的时间
    /**
     * Each flag is set before its request and cleared in either callback, so a second tap while a
     * reply is pending is turned away.
     */
    public boolean oldSending = false;//正在发送，请等待
    public boolean newSending = false;//正在发送，请等待
    public boolean submitting = false;//正在提交，请等待
    /**
     * Created while the activity is constructed, so runnables posted to it run on the main thread,
     * where views may be touched.
     */
    public Handler handler = new Handler();//用于倒计时
    public Timer timer;//按钮倒计时


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        //全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_bind_phone);
        // Must be read before initView, which masks it for display.
        oldPhone = getIntent().getStringExtra("phoneNum");

        initView();
        bindListeners();

        // 开启定时器
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts the redraw to handler. A
        // delay of 0 draws at once, then again every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 刷新ui
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshOldSendButton();
                        refreshNewSendButton();
                    }
                });
            }
        }, 0, 1000);

    }

    @Override
    public void onDestroy(){

        // Stops the timer thread so it no longer posts redraws to the views of a destroyed
        // activity.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        super.onDestroy();
    }

    // 初始化
    private void initView() {

        //旧手机
        oldPhoneInput = (EditText) findViewById(R.id.mobileText);
        bindNumLabel = (TextView) findViewById(R.id.tvBindNum);
        oldSendButton = (TextView) findViewById(R.id.validSendBtn);
        oldCodeInput = (EditText) findViewById(R.id.validText);
        //新手机
        newPhoneInput = (EditText) findViewById(R.id.mobileText2);
        newSendButton = (TextView) findViewById(R.id.validSendBtn2);
        newCodeInput = (EditText) findViewById(R.id.validText2);
        //公共
        submitButton = (TextView) findViewById(R.id.sendBtn);
        tipsLabel = (TextView) findViewById(R.id.tv_tips);

        //隐藏旧手机中间四位
        try {
            // Keeps the first three characters and everything from index 7, e.g. 13812345678
            // becomes 138****5678. Any exception, such as a number shorter than 7 characters,
            // falls back to showing the raw value.
            String phoneStr = oldPhone.substring(0,3)+"****"+oldPhone.substring(7,oldPhone.length());
            oldPhoneInput.setText(phoneStr);
        } catch (Exception e){
            oldPhoneInput.setText(oldPhone);
        }

    }

    // 监听
    private void bindListeners() {
        //旧手机获取验证码
        oldSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long time = System.currentTimeMillis();
                // Integer division floors the elapsed time to whole seconds, so 59.9 s counts as
                // 59 and is still blocked. A blocked tap only shows a hint.
                if (((time - lastOldSendTime) / 1000) < 60) {
                    ToastUtils.show("如果没收到，请稍等");
                } else {
                    requestCode(oldPhone,true);
                }
            }
        });

        //新手机获取验证码
        newSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long time = System.currentTimeMillis();
                if (((time - lastNewSendTime) / 1000) < 60) {
                    ToastUtils.show("如果没收到，请稍等");
                } else {
                    // The new number comes from the input, trimmed. The old number never does.
                    requestCode(newPhoneInput.getText().toString().trim(),false);
                }
            }
        });

        // The watcher is attached to the old-phone and old-code inputs only. It changes just the
        // submit button's background, not whether clicks are handled.
        oldPhoneInput.addTextChangedListener(inputWatcher);
        oldCodeInput.addTextChangedListener(inputWatcher);

        // 提交发送
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
    }

    /**
     * 验证码获取键文字更新
     */
    private void refreshOldSendButton() {
        // ui更新，只考虑60s后再发送的可能
        long time = System.currentTimeMillis();
        // The countdown shows 60 minus the whole seconds elapsed, e.g. 12.4 s after a send gives
        // 12, so "48 秒", over a range of 60 down to 1. Ticks are not aligned to the send time, so
        // the number can lag by up to a second.
        if (((time - lastOldSendTime) / 1000) < 60) {
            // 60秒内
            oldSendButton.setTextColor(Color.parseColor("#AFAFAF"));
            oldSendButton.setText((60 - (time - lastOldSendTime) / 1000) + " 秒");
        } else {
            oldSendButton.setTextColor(Color.parseColor("#FFBF43"));
            oldSendButton.setText("获取验证码");
        }
    }

    /**
     * 验证码获取键文字更新
     */
    public final void refreshNewSendButton() {
        // ui更新，只考虑60s后再发送的可能
        long time = System.currentTimeMillis();
        if (((time - lastNewSendTime) / 1000) < 60) {
            // 60秒内
            newSendButton.setTextColor(Color.parseColor("#AFAFAF"));
            newSendButton.setText((60 - (time - lastNewSendTime) / 1000) + " 秒");
        } else {
            newSendButton.setTextColor(Color.parseColor("#FFBF43"));
            newSendButton.setText("获取验证码");
        }
    }

    /**
     * 发送校验码
     *
     * @param mobile
     */
    public void requestCode(String mobile, final boolean isOld) {

        // The old number must exist even when sending to the new phone. The format check only
        // requires at least 11 characters.
        if (TextUtils.isEmpty(oldPhone)) {
            ToastUtils.show("旧手机号异常!");
            return;
        } else if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        } else if (isOld ? oldSending : newSending) {
            ToastUtils.show("请等待，正在提交");
            return;
        }
        //上锁
        if (isOld){
            oldSending = true;
        }else {
            newSending = true;
        }

        UserDataMan.getUserDataMan().sendValidCode(mobile, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object src, String event) {
                ToastUtils.show("发送验证码失败");
                if (isOld){
                    oldSending = false;
                }else {
                    newSending = false;
                }
            }

            @Override
            public void onResult(Object src, Object ret) {
                // Only a reply of "ok" (any case) starts the 60-second cooldown. Any other text is
                // shown as-is, and the button stays ready.
                String des = (String) ret;
                if ("ok".equalsIgnoreCase(des)) {
                    ToastUtils.show("发送验证码成功");
                    //旧手机
                    if (isOld){
                        lastOldSendTime = System.currentTimeMillis();
                    }else {
                        lastNewSendTime = System.currentTimeMillis();
                    }

                } else {
                    ToastUtils.show(des);
                }
                //解锁
                if (isOld){
                    oldSending = false;
                }else {
                    newSending = false;
                }
            }
        });
    }

    /**
     * 提交
     */
    public void submitBind(){
        final String newPhone = newPhoneInput.getText().toString().trim();
        final String newCode = newCodeInput.getText().toString().trim();
        // A final local copy of the field, so the callback below captures it.
        final String oldPhone = this.oldPhone;
        final String oldCode = oldCodeInput.getText().toString().trim();


        // Checks run in this order and stop at the first failure. Typing the old number as the new
        // one reports "cannot be the same" before the format of the new number is checked.
        if (TextUtils.isEmpty(oldCode) || oldCode.length() < 4) {
            ToastUtils.show("旧手机号验证码不能为空!");
            return;
        } else if (this.oldPhone.equals(newPhone)) {
            ToastUtils.show("新旧手机号不能一致!");
            return;
        } else if (TextUtils.isEmpty(newPhone) || newPhone.length() < 11) {
            ToastUtils.show("请输入正确的新手机号码!");
            return;
        } else if (TextUtils.isEmpty(newCode) || newCode.length() < 4) {
            ToastUtils.show("新手机号验证码不能为空!");
            return;
        } else if (submitting){
            ToastUtils.show("请等待，正在提交");
            return;
        }
        //绑定/解绑
        submitting = true;//上锁

        // Argument order is new phone, new code, old phone, old code.
        UserDataMan.getUserDataMan().changeMobileBind(newPhone, newCode, oldPhone, oldCode, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object src, String event) {
                // On failure the lock is released so the user can submit again.
                ToastUtils.show("切换手机绑定失败");
                submitting = false;//解锁

            }

            @Override
            public void onResult(Object src, Object ret) {
                String des = (String) ret;
                // On "ok", a dialog without a cancel button is shown, and its confirm closes this
                // screen. The listener is set after show() but before any tap can reach it.
                if ("ok".equalsIgnoreCase(des)) {
                    //提示更换成功，确认后关闭界面
                    SwDialog dialogBrowse =new SwDialog(ChangeBindPhoneActivity.this,"提示","更换成功");
                    dialogBrowse.setCancelVisible(false);
                    dialogBrowse.show();
                    dialogBrowse.setDialogListener(new SwDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            ChangeBindPhoneActivity.this.finish();
                        }
                    });

                } else if("504".equalsIgnoreCase(des)) {
                    // A "504" reply offers to log out the account that already holds the new
                    // number, opening that flow with request code 888 and the new number.
                    SwDialog dialogBrowse =new SwDialog(activity,"手机号已注册","您的手机号已被注册，建议您将手机号账户注销后重新绑定");
                    dialogBrowse.setDialogListener( new SwDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            ForwardHelper.startLogoutPhoneForResult(activity,888,newPhone);
                        }
                    });
                    dialogBrowse.setCancelOnTouchOutside(true);
                    dialogBrowse.show();
                    dialogBrowse.setConfirmText("注销账号");
                }else {
                    ToastUtils.show(des);
                }
                // Released after every reply branch, including success, where the screen stays
                // open until the dialog is confirmed.
                submitting = false;//解锁

            }
        });
    }

    /**
     * 输入框监听
     */

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads both inputs afresh instead of using the editable, because one watcher serves
            // two fields and either may have changed.
            String strPhone = oldPhoneInput.getText().toString().trim();
            String strValid = oldCodeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(strPhone) && !TextUtils.isEmpty(strValid)) {
                submitButton.setBackgroundResource(R.drawable.ruser_btn_login);
            } else {
                submitButton.setBackgroundResource(R.drawable.ruser_btn_login_disabled);
            }
        }
    };
}
