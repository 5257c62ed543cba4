/*
 * Base screen that other activities extend: onCreate records the instance in currentActivity,
 * creates the static globalMap on first use and colours the status bar, while onResume and onPause
 * report the page to MobclickAgent. onDestroy clears currentActivity again. finish, finishSelf and
 * loginBack all end in the platform finish, and a static helper switches the translucent status
 * bar flag on any activity's window.
 */
package com.tormevex.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses inherit the analytics lifecycle hooks, the status bar colour and the creation of the
 * shared globalMap.
 */
public class ETNoCloseActivity extends AppCompatActivity {
    public AppCompatActivity currentActivity;
    public static MyHashMap<String, String> globalMap; //存一份程序运行时的全局变量

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * @title: getClassName
     * @desc:获取当前页面class name
     */
    public String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Both return an empty string unless a subclass overrides them to name its page.
     */
    public String getPageId() {
        return "";
    }

    public String getPageTitle() {
        return "";
    }

    /**
     * Calls the parent finish directly, so any finish override in a subclass is bypassed.
     */
    public void finishSelf() {
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Takes a View so a layout can bind it as a click handler; it goes through finish, so subclass
     * overrides still run.
     */
    public void loginBack(View view) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        currentActivity = this;
        // The shared static map is created once and keeps values stored by earlier screens.
        if (globalMap == null) {
            globalMap = new MyHashMap<>();
        }

        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, -460293, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the reference so the field no longer points at a destroyed screen.
        currentActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the analytics call is swallowed, so a statistics failure never
        // interrupts the lifecycle.
        try {
            // 重要：统计界面停留时间
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // 重要：统计界面停留时间
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
