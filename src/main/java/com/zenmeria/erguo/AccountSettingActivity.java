/*
 * Shows the account screen and keeps the phone row current. onResume calls loadBindInfo, which
 * stores the server's mobile number in boundMobile and shows it masked or as unbound. Clicks pass
 * through small listener classes into the static handlers here. The phone row uses boundMobile to
 * choose between a first binding and changing the current number.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.user.UserBindInfo;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * 账号与安全：绑定手机（换绑）、修改密码、注销账号。Opened from Settings for a signed-in user.
 */
public class AccountSettingActivity extends AppCompatActivity {

    /**
     * Request code for starting the first-time bind screen for a result.
     */
    public static final int REQUEST_BIND_PHONE = 1001;

    public TextView bindPhoneText;
    /** The bound phone number from the server; null until known or when none is bound. */
    public String boundMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new AccountSettingInsetsListener());
        bindPhoneText = findViewById(R.id.tv_bind_phone);
        findViewById(R.id.iv_back).setOnClickListener(new AccountSettingClickOne(this));
        AccountSettingClickListener rowClick = new AccountSettingClickListener(this);
        findViewById(R.id.row_bind_phone).setOnClickListener(rowClick);
        findViewById(R.id.row_update_pwd).setOnClickListener(rowClick);
        findViewById(R.id.tv_cancel_account).setOnClickListener(new AccountSettingClickTwo(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so a changed or new binding shows.
        loadBindInfo();
    }

    public final void loadBindInfo() {
        // Both callbacks return early once the activity is finishing, so a late reply never
        // touches a closing screen. An error event clears the label but leaves boundMobile at its
        // previous value.
        UserDataMan.getUserDataMan().queryUserBindInfo("", "", new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String message) {
                if (isFinishing()) return;
                bindPhoneText.setText("");
            }

            @Override
            public void onResult(Object sender, Object data) {
                if (isFinishing()) return;
                UserBindInfo info = (UserBindInfo) data;
                // A reply without datas counts as no binding, so the phone row then offers a first
                // bind.
                boundMobile = info.getDatas() == null ? null : info.getDatas().getMobile();
                bindPhoneText.setText(TextUtils.isEmpty(boundMobile) ? "未绑定" : maskMobile(boundMobile));
            }
        });
    }

    /** 13812345678 → 138****5678; shorter values are shown as they are. */
    public static String maskMobile(String mobile) {
        // substring(7) would throw below 7 characters, which is why those values are returned
        // unchanged. A value of exactly 7 characters keeps its first three characters plus the
        // mask.
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Adds the status-bar height as top padding, keeps the other paddings, and returns the insets
     * unchanged.
     */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    /** The rows: the phone row changes the bound phone (or binds one), the password row resets it. */
    public static void onAccountSettingClick(AccountSettingActivity activity, View v) {
        if (v.getId() == R.id.row_bind_phone) {
            // An empty boundMobile, which is also the case before the first reply, starts the bind
            // flow for a result. Otherwise the change screen receives the current number.
            if (TextUtils.isEmpty(activity.boundMobile)) {
                ForwardHelper.startBindPhoneForResult(activity, REQUEST_BIND_PHONE, UserDataMan.getUserDataMan().getUser(), false);
            } else {
                ForwardHelper.openChangeBindPhone(activity, activity.boundMobile);
            }
        } else if (v.getId() == R.id.row_update_pwd) {
            ForwardHelper.openUpdatePassword(activity);
        }
    }

    public static void onBackClick(AccountSettingActivity activity, View v) {
        activity.finish();
    }

    public static void onCancelAccountClick(AccountSettingActivity activity, View v) {
        ForwardHelper.openCancelAccount(activity);
    }
}
