/*
 * Draws the normal text first and then, when a colour is set, strokes a rounded frame one dp wide
 * just inside the view's edges.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A news label: its text framed by a rounded border in the colour given by setColor (0: none).
 */
public class BaseTextView extends TextView {

    private int color;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color != 0) {
            float stroke = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(color);
            // The rect is inset by half the stroke because a stroke is centred on its path; this
            // keeps the whole line inside the view. With density 2, the stroke is 2px, the inset
            // is 1px and the corner radius is 6px.
            RectF rect = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
            canvas.drawRoundRect(rect, 3 * stroke, 3 * stroke, paint);
        }
    }
}
