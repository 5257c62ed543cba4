/*
 * A RelativeLayout that, once a drag has started, claims the rest of the gesture from its
 * children. onTouchEvent sets the shared moved flag on ACTION_MOVE and clears it on ACTION_UP.
 * onInterceptTouchEvent steals events while that flag is set.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FlingLayout extends RelativeLayout {


    /**
     * Shared between the two touch callbacks and set only by onTouchEvent.
     */
    public boolean moved = false;


    public FlingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);


    }

    public FlingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public FlingLayout(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // ACTION_DOWN is passed on to children; if none takes it, onTouchEvent handles the
        // gesture. moved keeps interception on until onTouchEvent sees ACTION_UP.
        if(moved){
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // super.onTouchEvent runs as a side effect of building this log message, so
        // RelativeLayout's own handling sees every event before the checks below.
        Log.d("touchevent", "touchevent" + super.onTouchEvent(event));

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moved = true;
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (moved) {
                moved = false;
                return false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN makes this view the touch target, so MOVE and UP reach it.
            return true;
        }

        return false;
    }
}
