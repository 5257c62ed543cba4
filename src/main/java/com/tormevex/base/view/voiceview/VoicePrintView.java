/*
 * Turns the wave view into a four-layer volume meter. init adds four waves with rising amplitude,
 * opacity and stroke width, and selects the tapered style. setVolume raises their amplitudes
 * toward a level, and every draw then lowers them by 10, so the trace falls back when no new
 * volume arrives.
 */
package com.tormevex.base.view.voiceview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tormevex.base.R;

import java.util.List;

public class VoicePrintView extends VoiceWaveView {
    public VoicePrintView(Context context) {
        this(context, null);
    }

    public VoicePrintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicePrintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The parent constructor has already created the wave list, so addWave works here; layers i =
     * 0 to 3 start at amplitude 1, 6, 11 and 16 with alpha 102, 153, 204 and 255.
     */
    public final void init() {
        for (int i = 0; i < 4; i++) {
            Wave wave = new Wave();
            wave.getPaint().setColor(getResources().getColor(R.color.main_color));
            wave.setAmplitude(1+i*5);
            wave.getPaint().setAlpha((int) ((0.4 + i * 0.2) * 255));
            wave.getPaint().setStrokeWidth((float) (4 + i * 0.3));
            addWave(wave);
        }
        setStyle(STYLE_TAPERED);
        setSpeed(0.8f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 模拟声音振幅的变化
        for (Wave wave : getWaves()) {
            // The decay runs after the frame is drawn and skips any step that would reach zero or
            // below, so a wave at amplitude 10 or less stays where it is.
            if (wave.getAmplitude() - 10 > 0) {
                wave.setAmplitude(wave.getAmplitude() - 10);
            }
        }
    }

    public void setVolume(int volume) {
        // Volume is scaled by 10 and capped at half the view height; for example, volume 7 in a
        // 200 px tall view gives target 70, diff 20 and amplitudes 10, 30, 50 and 70 for layers 0
        // to 3.
        int targetAmplitude = volume * 10;
        targetAmplitude = targetAmplitude > getHeight() / 2 ? getHeight() / 2 : targetAmplitude;

        // 调整波动之间的差异
        float diff = (targetAmplitude - 10) / 3f; // 3 是波动数量-1

        List<Wave> waves = getWaves();
        // Relies on the four waves added by init; a layer is only ever raised here, never lowered,
        // so lowering is left to the decay in onDraw.
        for (int i = 3; i >= 0; i--) {
            Wave wave = waves.get(i);
            float newAmplitude = 10 + i * diff;
            if (newAmplitude > wave.getAmplitude()) {
                wave.setAmplitude(newAmplitude);
            }
        }
    }

    public void setWaveColor(@ColorInt int color) {
        for (Wave wave : getWaves()) {
            wave.getPaint().setColor(color);
        }
    }
}
