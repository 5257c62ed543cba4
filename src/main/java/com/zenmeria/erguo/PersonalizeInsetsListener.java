/*
 * Keeps no state: it passes the receiving view and its insets to
 * PersonalizeActivity.applyInsetsPadding and returns that helper's result as the dispatch result.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PersonalizeInsetsListener implements OnApplyWindowInsetsListener {
    public PersonalizeInsetsListener() {
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return PersonalizeActivity.applyInsetsPadding(view, windowInsetsCompat);
    }
}
