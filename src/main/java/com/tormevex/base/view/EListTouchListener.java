/*
 * Callback contract that receives a single touch MotionEvent.
 */
package com.tormevex.base.view;

import android.view.MotionEvent;

public interface EListTouchListener {
    void onTouch(MotionEvent event);
}
