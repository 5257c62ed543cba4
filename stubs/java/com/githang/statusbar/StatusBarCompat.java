package com.githang.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for com.githang:status-bar-compat, which no registry serves: sets the status bar
 * colour and, for a light bar, dark status bar icons. Only the member the app calls.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // Needs API 21, though the library also colours the bar on older systems.
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
