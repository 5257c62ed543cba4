/*
 * Applies window insets for the home index screen by delegating to
 * HomeIndexActivity.applyInsetsPadding with the captured title container and bottom navigation
 * views, returning the insets that call produces.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class HomeIndexInsetsListener implements OnApplyWindowInsetsListener {
    public final View bottomNav;
    public final View titleContainer;

    /**
     * The first argument becomes titleContainer and the second bottomNav, so callers must pass
     * them in that order.
     */
    public HomeIndexInsetsListener(View view, View view2) {
        this.titleContainer = view;
        this.bottomNav = view2;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return HomeIndexActivity.applyInsetsPadding(this.titleContainer, this.bottomNav, view, windowInsetsCompat);
    }
}
