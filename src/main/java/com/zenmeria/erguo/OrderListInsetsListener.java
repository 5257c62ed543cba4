/*
 * This is a stateless insets callback. The insets it returns, consumed or not, are exactly what
 * OrderListActivity.applyWindowInsets produces for the view and the incoming insets.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class OrderListInsetsListener implements OnApplyWindowInsetsListener {
    public OrderListInsetsListener(){}
    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View v,WindowInsetsCompat ins){
        return OrderListActivity.applyWindowInsets(v, ins);
    }
}
