/*
 * Adapts AlbumDetailActivity's static applyInsets to the AndroidX insets-listener interface: each
 * inset dispatch on the attached view is passed along with the activity captured at construction,
 * and the insets it returns go back to the framework unchanged.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class AlbumDetailInsetsListener implements OnApplyWindowInsetsListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailInsetsListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return AlbumDetailActivity.applyInsets(this.activity, view, windowInsetsCompat);
    }
}
