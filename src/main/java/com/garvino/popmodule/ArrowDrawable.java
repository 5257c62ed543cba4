/*
 * Draws a popup's background as one path: a rounded box with a triangle hanging below it, filled,
 * with an optional outline. The constructor turns dp defaults into pixels, installs the drawable
 * on the root and pads the root's bottom; the setters only change fields and redraw. Padding is
 * worked out only by update, so after changing the arrow height or corner radius, call
 * update(root) again to keep the content clear of the arrow.
 */
package com.garvino.popmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Background of a popup: a rounded box with an arrow on its lower edge pointing at the anchor.
 * It installs itself as the root's background and keeps the root's padding clear of the arrow.
 */
public class ArrowDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int arrowWidth;
    private int arrowHeight;
    private int arrowBorder;
    private int arrowMargin;

    public ArrowDrawable(View root) {
        Context context = root.getContext();
        arrowWidth = dp2px(context, 12);
        arrowHeight = dp2px(context, 6);
        // The corner radius also sets the bottom padding: with the defaults, update pads 6 + 8 / 2
        // = 10 dp.
        arrowBorder = dp2px(context, 8);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A transparent stroke colour and the paint's default width of 0 mean no outline is drawn
        // until setStrokeWidth gives a positive width.
        strokePaint.setColor(0x00000000);
        root.setBackground(this);
        update(root);
    }

    public static int dp2px(Context context, float dp) {
        // applyDimension gives a float and the cast drops the fraction: 12 dp at density 2.625 is
        // 31.5, so 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Keeps the root's content above the arrow and redraws. */
    public void update(View root) {
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), arrowHeight + arrowBorder / 2);
        invalidateSelf();
    }

    public void setArrowColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setCornerColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    public void setArrowHeight(int px) {
        arrowHeight = px;
        invalidateSelf();
    }

    public void setArrowWidth(int px) {
        arrowWidth = px;
        invalidateSelf();
    }

    public void setArrowSize(int px) {
        arrowWidth = px;
        arrowHeight = px / 2;
        invalidateSelf();
    }

    /** Corner radius of the box. */
    public void setArrowBorder(int px) {
        arrowBorder = px;
        invalidateSelf();
    }

    /** Offset of the arrow from the bottom edge's centre. */
    public void setArrowMargin(int px) {
        arrowMargin = px;
        invalidateSelf();
    }

    public void setStrokeWidth(int px) {
        strokePaint.setStrokeWidth(px);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The box stops arrowHeight above the bounds' bottom, leaving that strip for the arrow;
        // bounds 200 x 100 with a 32 x 16 arrow give a box bottom at 84, a base from x 84 to 116
        // and the tip at (100, 100).
        RectF box = new RectF(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom - arrowHeight);
        float cx = box.centerX() + arrowMargin;
        path.reset();
        path.addRoundRect(box, arrowBorder, arrowBorder, Path.Direction.CW);
        path.moveTo(cx - arrowWidth / 2f, box.bottom);
        path.lineTo(cx, box.bottom + arrowHeight);
        path.lineTo(cx + arrowWidth / 2f, box.bottom);
        path.close();
        canvas.drawPath(path, fillPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint takes alpha and the colour filter; the outline keeps its own.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners and the strip beside the arrow stay undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
