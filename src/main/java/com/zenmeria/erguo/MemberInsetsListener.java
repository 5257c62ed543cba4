/*
 * Handles window insets by passing the view and its insets to MemberActivity.applyTopInset and
 * returning that call's result.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MemberInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * With no fields, one instance can serve any number of views.
     */
    public MemberInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return MemberActivity.applyTopInset(view, windowInsetsCompat);
    }
}
