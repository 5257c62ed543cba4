/*
 * PopupWindow whose constructors run setupInputMode, so the popup asks for the soft keyboard and
 * resizes to make room for it. The no-argument constructor is the exception: it keeps the platform
 * defaults, so callers using it must call setupInputMode themselves.
 */
package com.tormevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {

    public NewsPopupWindow() {
    }

    public NewsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupInputMode();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public NewsPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInputMode();
    }

    public NewsPopupWindow(Context context) {
        super(context);
        setupInputMode();
    }

    public NewsPopupWindow(int width, int height) {
        super(width, height);
        setupInputMode();
    }

    public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setupInputMode();
    }

    public NewsPopupWindow(View contentView) {
        super(contentView);
        setupInputMode();
    }

    /**
     * Final, so a subclass cannot change the setup that the constructors call while the object is
     * being built.
     */
    public final void setupInputMode() {
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
