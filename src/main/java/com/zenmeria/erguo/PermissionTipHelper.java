/*
 * Shows a single non-interactive tip banner near the top of an activity and hides it after 12
 * seconds. The state is static and shared: popup holds the current window, and handler posts
 * dismissRunnable on the main looper. Each new tip first calls dismiss, which cancels the pending
 * timer and closes the old popup, so at most one tip is tracked and each show restarts the
 * 12-second countdown.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 权限提示悬浮窗工具方法
 */
public final class PermissionTipHelper {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static PopupWindow popup;
    public static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void showTip(Activity activity, String title, String message) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The decor view only supplies the window for showAtLocation; the position comes from
        // gravity and offsets.
        View anchor = activity.getWindow().getDecorView();
        showTipPopup(activity, anchor, title, message);
    }

    public static void dismiss() {
        // Removing the callback first keeps a timer from an earlier tip from firing later; the
        // reference is cleared even if dismiss throws.
        handler.removeCallbacks(dismissRunnable);
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Exception ignore) {
            }
            popup = null;
        }
    }

    public static void showTipPopup(Activity activity, View anchor, String title, String message) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        dismiss();

        float density = activity.getResources().getDisplayMetrics().density;
        // dpToPx rounds to nearest, e.g. 18 dp at density 2.75 is 49.5 plus 0.5, giving 50 px.
        int paddingH = dpToPx(density, 18);
        int paddingV = dpToPx(density, 14);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(paddingH, paddingV, paddingH, paddingV);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFC79A3E);
        background.setCornerRadius(12f * density);
        container.setBackground(background);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(16f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(titleView);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(0xE6FFFFFF);
        messageView.setTextSize(13f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(density, 6);
        messageView.setLayoutParams(params);
        container.addView(messageView);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Centered with 16 dp free on each side, e.g. a 1080 px screen at density 3 gives 1080 −
        // 96 = 984 px.
        int maxWidth = screenWidth - dpToPx(density, 32);
        popup = new PopupWindow(container, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Not touchable or focusable, so taps and key events go to the activity beneath.
        popup.setTouchable(false);
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(null);
        try {
            // Places the banner 8 dp below the status bar, e.g. a 72 px bar plus 24 px at density
            // 3 gives 96. A failed show is ignored; popup stays set and the timer below still
            // clears it.
            int offsetY = getStatusBarOffset(activity, density) + dpToPx(density, 8);
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        } catch (Exception ignore) {
        }

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 12000);
    }

    public static int getStatusBarOffset(Activity activity, float density) {
        int result = 0;
        // Looks up the system status bar height; if the resource is missing or gives zero, 24 dp
        // is used instead.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        if (result > 0) {
            return result;
        }
        return dpToPx(density, 24);
    }

    public static int dpToPx(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }

}
