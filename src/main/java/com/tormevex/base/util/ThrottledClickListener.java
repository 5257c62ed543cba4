package com.tormevex.base.util;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Holds the view, delay and action so each click forwards them to performThrottledClick along with the
 * clicked view.
 */
public final class ThrottledClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final Function1 action;

    public ThrottledClickListener(View view, long delayMillis, Function1 action) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View clickedView) {
        ClickUtilKt.performThrottledClick(this.view, this.delayMillis, this.action, clickedView);
    }
}
