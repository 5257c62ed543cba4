/*
 * Abstract swipe-back base activity that behaves like ETBackFragmentActivity: onCreate installs a
 * fresh static cache and stores itself in activity, which onDestroy clears. It tints the status
 * bar, finishes on the back key, reports resume and pause to MobclickAgent, and offers isSuccess
 * to check a response map.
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
public abstract class ETFragmentActivity extends SwipeBackActivity {
    /**
     * Shared by all instances; each onCreate replaces it, discarding any entries that earlier
     * screens stored.
     */
    public static MyHashMap<String, String> cache;

    public AppCompatActivity activity;

    /**
     * Reads "code" as an Integer: absent or null means success, 200 means success, and any other
     * value, such as 500, means failure. A code of another type throws ClassCastException at the
     * cast.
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
        cache = new MyHashMap<String, String>();
        activity = this;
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
        // Only the back key is consumed; other keys return false without calling super.onKeyDown.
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
