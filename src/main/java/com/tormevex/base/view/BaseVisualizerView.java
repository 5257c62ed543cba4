/*
 * Draws four animated bars from FFT data captured by an Android Visualizer. setVisualizer
 * registers the view as an FFT-only listener and sets sensitivity. On each capture,
 * onFftDataCapture converts the data into magnitudes, updates barLevels and posts a redraw.
 * onLayout scales the bar geometry from the view size against a 480x160 reference, and onDraw
 * draws each bar as short strokes up to its level. Passing null to setVisualizer disables and
 * releases the visualizer held until then.
 */
package com.tormevex.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

@SuppressLint("NewApi")
public class BaseVisualizerView extends View implements Visualizer.OnDataCaptureListener {

    // 参考单位
    public static final int REFERENCE_WIDTH = 480;
    public static final int REFERENCE_HEIGHT = 160;
    public static final int REFERENCE_BAR_WIDTH = 14;
    public static final int REFERENCE_STROKE_WIDTH = 6;
    public static final int REFERENCE_SPACING = 20;

    public static final int BAR_COUNT = 4; // 声波数量

    public int leftMargin = 0;
    public int barUnit = 0;
    public int sensitivity = 0;
    public float strokeWidth = 0;
    public float barWidth = 0;

    public Visualizer visualizer = null;
    public Paint paint = null;

    public byte[] barLevels = new byte[BAR_COUNT];

    public boolean useFft = true;


    public BaseVisualizerView(Context context) {
        super(context);
        initPaint();
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * nextInt(max) yields 0..max-1, which the modulo and offset then shift by mix, e.g. mix 0 and
     * max 5 give 0..4. nextInt throws if max is not positive; drawBars calls this only with
     * barLevel of at least 1.
     */
    public static int randomInt(int mix,int max){
        return new Random().nextInt(max)%(max-mix+1)+mix;
    }

    public void setUseFft(boolean useFft) {
        this.useFft = useFft;
    }

    /**
     * Draws barLevel horizontal strokes at x, each at a random step k in 0..barLevel-1 placed k+1
     * units above the bottom. With height 154, barUnit is 7, so step 2 lands at y = 154 - 14 - 7 =
     * 133. A negative level draws nothing.
     */
    public void drawBars(Canvas canvas, float x, byte barLevel) {
        if (barLevel < 0)
            barLevel = 0;

        for (int i = 0; i < barLevel; i++) {
            int barLevelInt = randomInt(0, barLevel);
            float top = this.getHeight() - barLevelInt * this.barUnit - this.barUnit;
            canvas.drawLine(x, top, x + this.barWidth, top, paint);
        }
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF666666);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Bar i starts at leftMargin + strokeWidth/2 + i*(leftMargin + barWidth). At width 480,
     * barWidth is 14 and leftMargin is (480-56)/5 = 84, so bar 1 sits 98 px right of bar 0.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 连续画出声波
        for (int i = 0; i < BAR_COUNT; i++)
            drawBars(canvas, leftMargin + strokeWidth / 2 + i * (leftMargin + barWidth), barLevels[i]);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float w = (float) (right - left);
        float h = (float) (bottom - top);
        // 声波宽度等比缩放
        barWidth = w / REFERENCE_WIDTH * REFERENCE_BAR_WIDTH;
        // 声波间距等比缩放
        leftMargin = (int)((w - barWidth * BAR_COUNT) / (BAR_COUNT + 1));
        // 声波高度不能超过控件高度，且等比缩放
        barUnit = (int)(h/22);
        // 声波线条宽度等比缩放
        strokeWidth = h / REFERENCE_HEIGHT * REFERENCE_STROKE_WIDTH;
        // The stroke is twice strokeWidth; at height 160 that gives 12 px round-capped lines.
        paint.setStrokeWidth(strokeWidth * 2);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        // Holds one magnitude per bin. Slot 0 takes |bytes[1]|, and each following (re, im) pair
        // from index 2 becomes hypot(re, im). A 128-byte capture gives 65 slots, of which slots
        // 1..63 are filled.
        byte[] model = new byte[bytes.length / 2 + 1];

        if (useFft) {
            model[0] = (byte)Math.abs(bytes[1]);
            int j = 1;
            for (int i = 2; i < bytes.length; ) {
                model[j] = (byte) Math.hypot(bytes[i], bytes[i + 1]);
                i += 2;
                j++;
            }
        }
        else {
            // The first four slots are already zero in a new array, so with FFT off the bars can
            // only decay.
            for (int i = 0; i < BAR_COUNT; i++)
                model[i] = 0;
        }

        // Bar i reads model[BAR_COUNT - i], so bars 0..3 take slots 4..1. The magnitude divided by
        // sensitivity (6 after setVisualizer) is the target, e.g. 30 gives 5. A higher target
        // replaces the level at once; otherwise the level drops by one per capture until it
        // reaches 0.
        for (int i = 0; i < BAR_COUNT; i++) {
            byte RealModel = (byte)(Math.abs(model[BAR_COUNT - i]) / sensitivity);

            if (RealModel > barLevels[i])
                barLevels[i] = RealModel;
            else if (barLevels[i] > 0)
                barLevels[i] = (byte)(barLevels[i] - 1);
        }

        // postInvalidate may be called from a non-UI thread, which suits this capture callback.
        postInvalidate();
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }

    @SuppressLint("NewApi")
    public void setVisualizer(Visualizer visualizer) {
        if (null != visualizer) {
            // Capture size can only be changed while the visualizer is disabled, so the smallest
            // supported size is applied only in that case.
            if (!visualizer.getEnabled()) {
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            }

            sensitivity = 6;
            // The listener gets FFT data only (waveform false, fft true), at half the maximum rate
            // in milliHertz.
            visualizer.setDataCaptureListener(
                    this,
                    Visualizer.getMaxCaptureRate() / 2,
                    false,
                    true);
        }
        else {
            if (null != this.visualizer) {
                this.visualizer.setEnabled(false);
                this.visualizer.release();
            }
        }

        // A null argument is stored too, so a second null call finds nothing to release.
        this.visualizer = visualizer;
    }
}
