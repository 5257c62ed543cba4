/*
 * Abstract base activity built on AppCompatActivity rather than SwipeBackActivity, so it has no
 * swipe-to-close behaviour. On creation it replaces the shared static cache and tints the status
 * bar. It finishes on the back key, reports resume and pause to MobclickAgent, and offers the same
 * isSuccess response check as the swipe-back bases.
 */
package com.tormevex.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ETNoBackFragmentActivity extends AppCompatActivity {
    public static MyHashMap<String, String> cache;

    /**
     * Success unless "code" is present and differs from 200: {"code":200} and {} pass,
     * {"code":500} fails, and a non-Integer code throws ClassCastException.
     */
    public boolean isSuccess(Map<String, Object> result) {
        Object code = result.get("code");
        String msg = null;
        if (code != null) {
            Integer intCode = (Integer) code;
            msg = (String) result.get("msg");
            if (intCode != 200) {
                return false;
            }
        }
        return true;
    }

    public String getClassName() {
        return  getClass().getName();
    }


    @Override
    public void finish() {
        super.finish();
    }

    public void loginBack(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so anything run inside super.onCreate still sees the
        // previous map, or null on the first creation.
        cache = new MyHashMap<String, String>();
        StatusBarCompat.setStatusBarColor(this, 0xFFF8F9FB, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without reaching super.onKeyDown, so the superclass key handling
        // is skipped for them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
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
            MobclickAgent.onResume(this);
        } catch (Exception e) {

        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
