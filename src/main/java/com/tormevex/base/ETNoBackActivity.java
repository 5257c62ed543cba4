/*
 * Base activity without swipe-back that tints the status bar from a color resource before creation
 * and reports resume and pause to MobclickAgent. newParams hands out a new empty parameter map on
 * each call, and subclasses can override the default title and subtitle, both empty here.
 */
package com.tormevex.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The suppression covers Resources.getColor(int), which is deprecated.
 */
@SuppressWarnings("deprecation")
public class ETNoBackActivity extends AppCompatActivity {

    public SystemBarTintManager tintManager;

    public Map<String, Object> newParams() {
        return new HashMap<String, Object>();
    }

    public String getDefaultTitle() {
        return "";
    }

    public String getDefaultSubtitle() {
        return "";
    }



    /**
     * Window.setStatusBarColor needs API 21, and the NewApi suppression silences the lint check
     * for that.
     */
    @SuppressLint("NewApi")
    public void applyStatusBarColor() {
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.main_statusbar_color));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the window already exists at this point because the
        // framework attaches it before onCreate.
        applyStatusBarColor();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void finish() {
       super.finish();
    }

    public void loginBack(View view) {
        finish();
    }
}
