package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for GuideView (not served): dims the activity, leaves the target view clear, shows
 * each component below or above it, and goes away on a tap.
 */
public class Guide {
    private final GuideBuilder builder;
    private ViewGroup parent;
    private Mask mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        int[] origin = new int[2];
        builder.targetView.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        RectF hole = new RectF(at[0] - origin[0] - builder.padding, at[1] - origin[1] - builder.padding,
                at[0] - origin[0] + builder.targetView.getWidth() + builder.padding,
                at[1] - origin[1] + builder.targetView.getHeight() + builder.padding);
        mask = new Mask(activity, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) hole.left + c.getXOffset();
            // Only ANCHOR_TOP places a component above the target, every other anchor puts it
            // below, and getFitPosition is never read, unlike GuideView, which places components
            // by all anchors and fit positions.
            lp.topMargin = (int) (c.getAnchor() == Component.ANCHOR_TOP ? hole.top : hole.bottom) + c.getYOffset();
            mask.addView(v, lp);
        }
        mask.setOnClickListener(v -> dismiss());
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        parent.removeView(mask);
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class Mask extends FrameLayout {
        private final RectF hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.drawRoundRect(hole, builder.corner, builder.corner, clear);
        }
    }
}
