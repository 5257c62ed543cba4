/*
 * Runs a one-tap login as soon as the screen opens. It sends the package name and the MD5 of the
 * app signature to fetchAuthToken. It passes the returned token to QuickAuthHelper, with a
 * QuickLoginAuthCallback that reports back to this activity. On success, loginWithVerifyToken
 * swaps the helper's verify token for a logged-in user and forwards home. A failed token fetch, or
 * a failed or cancelled helper auth, goes to phone login. The loggingIn flag is shared with the
 * callback class and blocks a second start while one is in progress.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.QuickAuthHelper;

import java.security.MessageDigest;

public class QuickLoginActivity extends BaseActivity {
    /**
     * Set by startAutoAuth and cleared on the terminal paths here and in QuickLoginAuthCallback;
     * it stays true for the whole quick-auth step.
     */
    public boolean loggingIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        applyTopPadding(findViewById(R.id.quick_root));
        Log.i("QuickLogin", "QuickLoginActivity onCreate, auto start auth");
        startAutoAuth();
        // 记录一键登陆页面曝光
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId()).putIfNotNull("page_name", "一键登陆页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, whether or not startQuickAuth ever reached
        // QuickAuthHelper.startAuth.
        QuickAuthHelper.releaseAuth();
        super.onDestroy();
    }

    public final void startAutoAuth() {
        if (loggingIn) return;
        loggingIn = true;
        String pkg = getPackageName();
        String sign = getAppSignatureMd5();
        UserDataMan.getUserDataMan().fetchAuthToken(pkg, sign, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String errorMessage) {
                loggingIn = false;
                // The flag is cleared first, so a screen that is already closing starts no
                // navigation but is not left blocked.
                if (isFinishing()) return;
                fallbackToPhoneLogin();
            }
            @Override
            public void onResult(Object sender, final Object datas) {
                if (isFinishing()) return;
                // A null result, or one whose text is empty, counts as no token. loggingIn is left
                // set on the token path because the quick-auth callbacks clear it.
                final String token = datas == null ? null : String.valueOf(datas);
                if (token == null || token.isEmpty()) {
                    loggingIn = false;
                    fallbackToPhoneLogin();
                    return;
                }
                startQuickAuth(token);
            }
        });
    }

    public final void startQuickAuth(String authToken) {
        QuickAuthHelper.startAuth(this, authToken, new QuickLoginAuthCallback(this));
    }

    public final void loginWithVerifyToken(String verifyToken) {
        UserDataMan.getUserDataMan().loginByVerifyToken(verifyToken, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String errorMessage) {
                loggingIn = false;
                if (isFinishing()) return;
                Toast.makeText(QuickLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onResult(Object sender, Object datas) {
                loggingIn = false;
                if (isFinishing()) return;
                Log.i("QuickLogin", "loginByVerifyToken onComplete datas=" + String.valueOf(datas)
                        + " user=" + (UserDataMan.getUserDataMan().getUser() != null));
                // Success needs the literal reply "ok" (any case) and a user now held by
                // UserDataMan. Any other reply, such as an error text, is shown as the toast
                // itself before the screen closes.
                if ("ok".equalsIgnoreCase(String.valueOf(datas)) && UserDataMan.getUserDataMan().getUser() != null) {
                    Toast.makeText(QuickLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    forwardToHome();
                } else {
                    Toast.makeText(QuickLoginActivity.this, String.valueOf(datas), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    public final void fallbackToPhoneLogin() {
        openPhoneLogin();
    }

    public final void openPhoneLogin() {
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivity(intent);
        finish();
    }

    public final void forwardToHome() {
        ForwardHelper.handlePostLoginVip(this);
        finish();
    }

    // 计算本应用签名的 MD5（小写十六进制），失败时返回空串
    public final String getAppSignatureMd5() {
        try {
            android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            // A missing or empty signature array throws here and, like any failure below, ends in
            // the catch; the resulting empty string is still sent to fetchAuthToken.
            Signature sig = sigs[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(sig.toByteArray());
            byte[] digest = md5.digest();
            char[] HEX = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
            char[] out = new char[32];
            int j = 0;
            // Each of the 16 digest bytes becomes two lowercase hex chars, high nibble first. For
            // example, byte -93 masks to 163 (0xA3) and gives 'a' then '3', for 32 chars in all.
            for (int i = 0; i < 16; i++) {
                int v = digest[i] & 0xFF;
                out[j++] = HEX[(v >>> 4) & 0xF];
                out[j++] = HEX[v & 0xF];
            }
            String sign = new String(out);
            Log.i("QuickLogin", "包名=" + getPackageName() + " 签名MD5=" + sign);
            return sign;
        } catch (Exception e) {
            Log.w("QuickLogin", "getAppSignMd5 fail: " + e.getMessage());
            return "";
        }
    }
}
