/*
 * Animates a set of sine waves across the full width of a view, centered vertically. Each onDraw
 * rebuilds every wave's path point by point from its amplitude, frequency, phase and offset, and
 * advances the phase by speed so the curve shifts each frame. start sets running and invalidates,
 * and while running stays true each draw schedules the next one 10 ms later. stop only clears the
 * flag, so the loop ends after the frame already posted.
 */
package com.tormevex.base.view.voiceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {


    public static final String TAG = "WaveView";

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_TAPERED = 1;

    /**
     * Any value other than STYLE_PLAIN turns tapering on in onDraw.
     */
    public int style = STYLE_PLAIN;
    public float speed;

    public boolean running;

    public List<Wave> waves;

    public VoiceWaveView(Context context) {
        super(context);
        init();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        speed = 0.2f;
        waves = new ArrayList<>();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    public void addWave(Wave wave) {
        waves.add(wave);
    }

    public void removeWaveAt(int index) {
        waves.remove(index);
    }

    public void removeWave(Wave wave) {
        waves.remove(wave);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public final int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float amplitude;
        float frequency;

        int width = this.getWidth();

        // Moves the origin to the vertical midline, so the computed y values swing around the
        // middle of the view.
        canvas.translate(0, getHeight() / 2f);

        for (Wave wave : waves) {
            amplitude = wave.getAmplitude();
            frequency = wave.getFrequency();

            // The same Path object is reused on every frame, so it is cleared first; otherwise
            // segments from earlier frames would pile up.
            wave.getPath().reset();
            wave.setPhase(wave.getPhase() + speed);

            // Adds one point per pixel column from 0 to width inclusive; with the default
            // frequency 0.015, one full cycle spans about 419 px.
            for (int i = 0; i <= width; i++) {
                float x = i;
                float y = amplitude * (float) Math.sin(frequency * x + wave.getPhase()) + wave.getOffset();
                float taper = 1;

                if (style != STYLE_PLAIN) {
                    // Taper is the distance from the center as a fraction of half the width, so
                    // the drawn height is full at the middle and zero at both edges; in a 400 px
                    // wide view, x = 100 gets half amplitude.
                    taper = Math.abs(x - width / 2f) / (width / 2f);
                }

                if (i == 0) {
                    wave.getPath().moveTo(x, y * (1 - taper));
                } else {
                    wave.getPath().lineTo(x, y * (1 - taper));
                }
            }

            canvas.drawPath(wave.getPath(), wave.getPaint());
        }

        if (running) {
            // Keeps the animation going without a separate thread, since each frame queues the
            // next.
            postInvalidateDelayed(10);
        }
    }

    //region GET AND SET
    public List<Wave> getWaves() {
        return waves;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStyle(int style) {
        this.style = style;
    }
    //endregion


    public static class Wave {
        public float amplitude = 30;
        public float frequency = 0.015f;
        public float phase = 0;
        public float offset = 0;

        public Paint paint;
        public Path path = new Path();

        /**
         * The STROKE style makes drawPath trace the curve as a line instead of filling the area
         * under it.
         */
        public Wave() {
            paint = new Paint();

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
        }
        //region GET AND SET
        public float getAmplitude() {
            return amplitude;
        }

        public float getFrequency() {
            return frequency;
        }

        public float getPhase() {
            return phase;
        }

        public float getOffset() {
            return offset;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }

        public void setAmplitude(float amplitude) {
            this.amplitude = amplitude;
        }

        public void setFrequency(float frequency) {
            this.frequency = frequency;
        }

        public void setPhase(float phase) {
            this.phase = phase;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }
        //endregion
    }
}
