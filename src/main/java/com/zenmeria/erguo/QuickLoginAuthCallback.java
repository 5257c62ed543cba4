/*
 * Relays the one-tap auth helper's outcomes to QuickLoginActivity, wrapping each reaction in
 * runOnUiThread so flag changes and navigation happen on the main thread, whichever thread the
 * helper calls from. Success hands the verify token to the activity's login step. Failure, cancel
 * and SMS request clear loggingIn and leave the screen through phone login or a plain finish.
 * openLoginActivity clears the flag and moves to the main login page.
 */
package com.zenmeria.erguo;

import android.content.Intent;

import com.zenmeria.erguo.util.QuickAuthHelper;

// 一键登录回调实现类，处理登录成功、失败、取消和切换到其他登录方式等事件
class QuickLoginAuthCallback implements QuickAuthHelper.AuthCallback {
        /**
         * Strong reference to the screen that created this callback; every event acts on this
         * instance.
         */
        public final QuickLoginActivity activity;

        public QuickLoginAuthCallback(final QuickLoginActivity activity) {
                this.activity = activity;
        }

        /**
         * 授权回调中启动登录方法
         */
        @Override
        public void onSuccess(String token) {
                // loggingIn stays set here; loginWithVerifyToken clears it once the server
                // answers.
                activity.runOnUiThread(() -> activity.loginWithVerifyToken(token));
        }

        /**
         * 登录失败回调，重置登录状态并回退到手机登录页面
         */
        @Override
        public void onFailure(String error) {
                activity.runOnUiThread(() -> {
                        activity.loggingIn = false;
                        activity.fallbackToPhoneLogin();
                });
        }

        /**
         * 用户取消一键登录回调，回到手机登录页面
         */
        @Override
        public void onCancel() {
                activity.runOnUiThread(() -> {
                        activity.loggingIn = false;
                        activity.openPhoneLogin();
                });
        }

        /**
         * 切换到短信登录接口回调，关闭当前activity
         */
        @Override
        public void onSmsCodeRequested() {
                activity.runOnUiThread(() -> {
                        activity.loggingIn = false;
                        if (!activity.isFinishing()) {
                                activity.finish();
                        }
                });
        }

        /**
         * 切换到其他登录方式回调，跳转到原登录页
         */
        @Override
        public void onSwitchLogin() {
                activity.runOnUiThread(new QuickLoginRunnable(this));
        }

        public static void openLoginActivity(QuickLoginAuthCallback callback) {
                QuickLoginActivity activity = callback.activity;
                activity.loggingIn = false;
                Intent intent = new Intent(activity, LoginActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is reused:
                // the screens above it are dropped and the intent goes to that instance instead of
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                if (!activity.isFinishing()) {
                        activity.finish();
                }
        }
}
