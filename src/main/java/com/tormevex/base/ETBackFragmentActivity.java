/*
 * Abstract swipe-back base activity shared by subclasses. onCreate points the activity field at
 * itself, installs a fresh static cache and tints the status bar, and onDestroy clears the field
 * again. Resume and pause are reported to MobclickAgent, the back key finishes the screen, and
 * isSuccess checks a response map's code.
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

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ETBackFragmentActivity extends SwipeBackActivity {
    public AppCompatActivity activity;

    /**
     * Static, so every instance shares the map made by the most recently created activity.
     */
    public static MyHashMap<String, String> cache;

    /**
     * Success unless "code" is present and not 200: an empty map gives true, {"code":404} gives
     * false. A code that is not an Integer makes the cast throw ClassCastException, and a null map
     * throws NullPointerException.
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
        activity = this;

        // Set before super.onCreate, so the new map already exists while the superclass builds the
        // screen.
        cache = new MyHashMap<String, String>();
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, 0xFFF8F9FB, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
