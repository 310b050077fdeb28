package com.evnedor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A channel tab title; the selected tab (setIsHorizontaline(true)) gets an underline in the colour
 * given by setHorizontalineColor, drawn under the text.
 */
public class NewsTitleTextView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isHorizontaline;

    public NewsTitleTextView(Context context) {
        super(context);
    }

    public void setIsHorizontaline(boolean isHorizontaline) {
        this.isHorizontaline = isHorizontaline;
        invalidate();
    }

    public void setHorizontalineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHorizontaline) {
            // As wide as the text, 2dp high, at the bottom of the tab.
            float textWidth = getPaint().measureText(getText().toString());
            float left = (getWidth() - textWidth) / 2f;
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - height, left + textWidth, getHeight(), linePaint);
        }
    }
}
