/*
 * Animates seven vertical bars that rise and fall at random around the view's vertical center.
 * start() posts updateTask on the handler, and each run picks new random target heights, eases
 * every bar toward its target, redraws and posts itself again 120 ms later for as long as running
 * stays true. stop() clears the flag, removes the queued task and flattens every bar to height 4.
 * onDraw spaces the bars with gaps as wide as the bars themselves.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 波形动画，七条垂直竖线随机起伏。
 * 自绘；start()/stop() 控制动画循环。
 */
public class WaveformView extends View {

    private final int barCount = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] barHeights = new float[barCount];
    private final float[] targetHeights = new float[barCount];
    private final Random random = new Random();
    private boolean running = false;
    private final Handler handler = new Handler();
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Checked first so a run that was already queued when stop() cleared the flag does
            // nothing.
            if (!running) return;
            // 每次随机生成新目标高度，当前高度向目标插值
            for (int i = 0; i < barCount; i++) {
                // Targets range from 10 up to 10 plus 70% of the view height, so for a height of
                // 200 a target lies between 10 and 150.
                targetHeights[i] = (float) (10 + random.nextFloat() * (getHeight() * 0.7f));
            }
            for (int i = 0; i < barCount; i++) {
                // Each step closes 40% of the gap, so a bar at 4 with a target of 104 moves to 44.
                barHeights[i] += (targetHeights[i] - barHeights[i]) * 0.4f;
            }
            invalidate();
            handler.postDelayed(this, 120);
        }
    };

    public WaveformView(Context context) {
        super(context);
        initPaint();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint.setColor(0xFF4CAF50);             // 绿色线条
        paint.setStrokeCap(Paint.Cap.ROUND);    // 圆头笔触
    }

    public void start() {
        running = true;
        handler.post(updateTask);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(updateTask);
        // The height stored here is halved in onDraw and then raised to the 4-pixel minimum, so
        // each stopped bar draws as a short 8-pixel line at the center.
        for (int i = 0; i < barCount; i++) barHeights[i] = 4;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int centerY = getHeight() / 2;
        // Seven bars and six equal gaps fill 13 of 14 bar widths, leaving half a bar width of
        // margin on each side; for a width of 280, barWidth is 20 and startX is 10.
        float barWidth = w / (barCount * 2f);
        float startX = (w - (barCount * barWidth + (barCount - 1) * barWidth)) / 2f;

        for (int i = 0; i < barCount; i++) {
            // The stroke is centered on x, so the first bar for a width of 280 sits at 10 + 10 =
            // 20.
            float x = startX + i * (barWidth + barWidth) + barWidth / 2f;
            float h = Math.max(barHeights[i] / 2f, 4f);
            paint.setStrokeWidth(barWidth);
            canvas.drawLine(x, centerY - h, x, centerY + h, paint);
        }
    }
}
