package com.evnedor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.view.View;

/**
 * Draws the playing sound as bars: the waveform captured by the Visualizer it is given, one bar
 * per BAR_WIDTH pixels, rising from the bottom.
 */
public class BaseVisualizerView extends View implements Visualizer.OnDataCaptureListener {

    private static final int BAR_WIDTH = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveform;

    public BaseVisualizerView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(BAR_WIDTH * 2 / 3f);
    }

    public void setVisualizer(Visualizer visualizer) {
        visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        this.waveform = waveform;
        postInvalidate();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) {
            return;
        }
        int bars = Math.max(getWidth() / BAR_WIDTH, 1);
        for (int i = 0; i < bars; i++) {
            // Waveform samples are unsigned 8-bit around 128: the distance from 128 is the level.
            int sample = waveform[i * waveform.length / bars] & 0xff;
            float level = Math.abs(sample - 128) / 128f;
            float x = i * BAR_WIDTH + BAR_WIDTH / 2f;
            canvas.drawLine(x, getHeight(), x, getHeight() * (1 - level), paint);
        }
    }
}
