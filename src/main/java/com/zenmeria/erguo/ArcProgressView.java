/*
 * Draws a circular progress ring: a faint full oval as the track and a green arc for the filled
 * fraction. onSizeChanged sets the stroke width and insets the bounds by half a stroke so the ring
 * is not clipped at the view edges. onDraw starts the arc at the top and sweeps clockwise, and
 * setProgress clamps the value and requests a redraw. Before the first size change the bounds are
 * empty, so nothing visible is drawn.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作用：用于绘制圆环进度的视图（ArcProgressView）。
 * 设计：通过背景与前景两条圆弧表示总量与当前进度，进度由 setProgress 控制，绘制在 onDraw 中完成。
 */
public class ArcProgressView extends View {
    /** 背景轨道与前景进度画笔，统一设置线宽与颜色。 */
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 圆环绘制区域。 */
    public final RectF arcBounds = new RectF();
    /** 当前进度（0~1）。 */
    public float progress = 0f;

    public ArcProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /** 初始化轨道与进度画笔。 */
    public final void initPaints() {
        // 背景轨道：白色半透明
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x33FFFFFF);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度轨道
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFF4CEBA8);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 尺寸变化时更新圆弧绘制区域与画笔线宽。 */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float dp = getResources().getDisplayMetrics().density;
        // For example, at density 2 the stroke is 5 px and the inset is 2.5 px, so a 100 × 100
        // view gets bounds from 2.5 to 97.5.
        float strokePx = 2.5f * dp; // 自定义：2.5dp
        trackPaint.setStrokeWidth(strokePx);
        progressPaint.setStrokeWidth(strokePx);

        float pad = strokePx / 2f;
        // A non-square view produces an elliptical ring, because the bounds follow width and
        // height separately.
        arcBounds.set(pad, pad, w - pad, h - pad);
    }

    /** 绘制背景轨道与前景进度圆弧。 */
    @Override
    public void onDraw(Canvas canvas) {
        // 背景轨道（整圆）
        canvas.drawOval(arcBounds, trackPaint);
        // 前景进度（起始角 -90° 顶部），按当前进度绘制圆弧角度
        if (progress > 0f) {
            // For example, progress 0.25 gives a 90° sweep from 12 o'clock to 3 o'clock.
            float sweep = 360f * progress;
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
        }
    }

    /** 设置进度（0~1），触发视图重绘。 */
    public void setProgress(float fraction) {
        // Clamping keeps the sweep within one turn, for example 1.5 becomes 1 and −0.2 becomes 0.
        progress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    /** 获取当前进度值（0~1）。 */
    public float getProgress() { return progress; }
}
