/*
 * Handles insets by passing the stored LinearLayout, the dispatching view and the insets to
 * UserLoginActivity.applyLayoutInsets, then returning its result.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class UserLoginInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * This can be a different view from the one the insets arrive on, and applyLayoutInsets
     * receives both.
     */
    public final LinearLayout layout;

    public UserLoginInsetsListener(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return UserLoginActivity.applyLayoutInsets(this.layout, view, windowInsetsCompat);
    }
}
