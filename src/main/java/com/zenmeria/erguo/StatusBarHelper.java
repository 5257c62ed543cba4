/*
 * Static helpers for the status bar. They set its color and pick dark or light icons from the
 * color's brightness, make it transparent with the layout drawn underneath, and pad a root view by
 * the bar's height so content clears it. The color and transparent paths both use
 * setLightStatusBar for the icon choice. The methods that change the window return quietly on a
 * null activity and swallow any Throwable, so a failure leaves the bar as it was instead of
 * crashing.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态bar 帮助类
 */
public class StatusBarHelper {

    /**
     * 设置状态栏颜色，并按颜色亮度自动调整状态栏文字/图标颜色
     * 
     * @param activity 要设置的Activity
     * @param defaultColor 状态栏颜色
     */
    public static void applyStatusBarColor(Activity activity, int defaultColor) {
        if (activity == null) {
            return;
        }

        try {
            Window window = activity.getWindow();

            // 设置status bar颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(defaultColor);
            boolean isLightContent = isLightColor(defaultColor);
            setLightStatusBar(activity, isLightContent);
        } catch (Throwable e) {
            // 静默处理异常，避免影响主流程
        }
    }

    public static boolean isLightColor(int color) {
        // 计算颜色的亮度
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // 使用标准的亮度计算公式
        double brightness = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;

        // 亮度大于0.6认为是浅色
        return brightness > 0.6;
    }

    /**
     * 为布局添加状态栏高度的内边距（用于透明状态栏时避免内容被遮挡）
     * 
     * @param activity 要处理的Activity
     * @param rootView 根布局View
     */
    public static void applyStatusBarPadding(Activity activity, View rootView) {
        if (activity == null || rootView == null) {
            return;
        }

        try {
            int statusBarHeight = getStatusBarHeight(activity);
            
            // 为根布局添加顶部内边距
            rootView.setPadding(
                rootView.getPaddingLeft(),
                rootView.getPaddingTop() + statusBarHeight,
                rootView.getPaddingRight(),
                rootView.getPaddingBottom()
            );
        } catch (Throwable e) {
            // 静默处理异常，避免影响主流程
        }
    }

    /**
     * 设置状态栏文字/图标颜色
     *
     * @param activity Activity实例
     * @param isLight true 代表浅色状态栏（深色文字/图标），false 代表深色状态栏（浅色文字/图标）
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        if (activity == null) {
            return;
        }

        try {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is set or cleared; the other visibility flags are
            // kept.
            int flags = decorView.getSystemUiVisibility();
            if (isLight) {
                // 浅色背景用深色文字/图标
                decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // 深色背景用浅色文字/图标
                decorView.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Throwable e) {
            // 静默处理异常，避免影响主流程
        }
    }

    /**
     * 获取状态栏高度（带兜底机制）
     * 
     * @param activity Activity实例
     * @return 状态栏高度（px）
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        // 方法1：通过资源ID获取
        try {
            // getIdentifier returns 0 when the platform dimension is not found, which falls
            // through to the fallback.
            int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", 
                "dimen", 
                "android"
            );
            if (resourceId > 0) {
                return activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            // 继续尝试兜底方案
        }

        // 方法2：兜底方案 - 使用固定DP值（24dp）
        return (int) (activity.getResources().getDisplayMetrics().density * 24);
    }

    /**
     * 设置透明状态栏，布局延伸到状态栏下方
     *
     * @param activity Activity实例
     * @param darkContent 是否使用深色内容（黑色图标/文字），true=深色，false=浅色
     */
    public static void setTransparentStatusBar(Activity activity, boolean darkContent) {
        if (activity == null) {
            return;
        }

        try {
            Window window = activity.getWindow();

            // 设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // SYSTEM_UI_FLAG_LAYOUT_STABLE: 保持布局稳定，不会动态调整大小
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN: 布局延伸到状态栏下方
            View decorView = window.getDecorView();
            // The layout flags are OR-ed into the current ones, so content extends under the now
            // transparent bar; applyStatusBarPadding can then move it back down.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // 设置状态栏文字颜色（浅色/深色）
            setLightStatusBar(activity, darkContent);
        } catch (Throwable e) {
            // 静默处理异常，避免影响主流程
        }
    }
}
