package com.tormevex.base.util;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Holds the condition, view, delay and action so each click forwards them to
 * performConditionalThrottledClick
 * together with the clicked view.
 */
public final class DelayedClickListener implements View.OnClickListener {
    public final Function1 condition;
    public final View view;
    public final long delayMillis;
    public final Function1 action;

    public DelayedClickListener(Function1 condition, View view, long delayMillis, Function1 action) {
        this.condition = condition;
        this.view = view;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View clickedView) {
        ClickUtilKt.performConditionalThrottledClick(this.condition, this.view, this.delayMillis, this.action, clickedView);
    }
}
