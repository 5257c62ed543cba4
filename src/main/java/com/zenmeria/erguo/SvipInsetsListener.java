package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * inset is fixed at construction, and the insets returned by SvipActivity.applyTopInset are
 * returned unchanged.
 */
public final class SvipInsetsListener implements OnApplyWindowInsetsListener {
    public final int inset;
    public SvipInsetsListener(int inset){this.inset=inset;}
    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View v,WindowInsetsCompat ins){
        return SvipActivity.applyTopInset(inset, v, ins);
    }
}
