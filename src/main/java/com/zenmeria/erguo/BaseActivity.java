/*
 * Base activity that, on creation, makes the status and navigation bars transparent with dark
 * icons and lets content draw beneath them. It also applies slide transitions on startActivity and
 * finish. Because content is laid out full screen, subclasses call applyTopPadding themselves to
 * push a view below the status bar height from getStatusBarHeight.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import javax.annotation.Nullable;

/**
 * BaseActivity：所有 Activity 的基础类，提供沉浸式状态栏与统一转场动画。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 应用沉浸式状态栏与导航栏样式（透明）
     */
    public void applyTransparentSystemBars() {
        // 浅色状态栏图标（深色字体）
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // The light navigation bar flag applies only from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 浅色导航栏（深色图标）
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().setStatusBarColor(0x00000000); // 透明
        getWindow().setNavigationBarColor(0x00000000); // 透明导航栏
    }

    /**
     * SafeArea：为顶部视图增加安全距离（避免被状态栏遮挡）
     */
    public void applyTopPadding(View root) {
        // 空值保护：方法参数 view 可能为空
        if (root == null) return;
        int topInset = getStatusBarHeight();
        // Adds to the existing top padding, so calling this twice on one view doubles the inset.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + topInset,
                root.getPaddingRight(), root.getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. When it is missing, the 24 dp fallback gives 72
        // px at density 3.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // px 根据屏幕密度换算
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            // 兜底：粗略估算
            result = (int) (24 * getResources().getDisplayMetrics().density);
        }
        return result;
    }

    /**
     * 启动 Activity 的左右滑动动画
     * 关闭 Activity 的左右滑动动画
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Only the single-argument startActivity is overridden, and the transition is set right
        // after the launch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after finishing so the closing slide replaces the default
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists before its system bar flags and colours
        // are changed.
        applyTransparentSystemBars();
    }
}
