/*
 * Draws a step-count line chart in a band whose size comes from the window rather than the layout.
 * Callers fill it through setYValues, setXValue and setTotalSteps. Each draw then rescales the y
 * range from the current points, plots labelled dots and joins them with lines. It also adds the
 * bottom and top lines, the dashed midline with its label, and the two header texts. Points are
 * spaced one eighth of the window width apart, so a ninth point would start past the right edge.
 * One Paint serves every step, and drawLine changes its text size and style and then restores
 * them.
 */
package com.evnedor.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class ChartView extends View {
    /**
     * Shared by every drawing call; its text size and style must be back at the inte values when
     * drawLine returns.
     */
    private Paint mPaint;
    /**
     * Window width in pixels, used for point spacing and right-hand positions.
     */
    private int width;
    /**
     * Two fifths of the window height; it is both the measured height and the reference that every
     * y position is measured up from.
     */
    private int height;
    /**
     * Each point's x is already in pixels and its y is the raw value; the list stays null until
     * setYValues runs.
     */
    private List<Point> points;
    /**
     * Read by index in drawLine, so it needs at least as many labels as there are points.
     */
    private List<String> xValues;
    private int total;
    /**
     * Values per pixel between the bottom line and the top line.
     */
    private float scaleY;
    private String dividerText;
    /**
     * The value drawn on the top line at 50 dp.
     */
    private int max;

    public ChartView(Context context) {
        super(context);
        inte();
    }


    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inte();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inte();
    }

    /**
     * Runs from all three constructors. It casts the context to Activity to ask WindowsUtils for
     * the window size, then reads its height and width. For example, a 1920 px tall window gives
     * 1920 / 5 * 2 = 768 px. Text size is 45 on windows wider than 720 px and 30 otherwise.
     */
    private void inte() {
        total = 0;
        dividerText = "";
        max = 0;
        //高
        WindowsUtils.getWindowSize((Activity) getContext());
        height = (WindowsUtils.height / 5) * 2;
        width = WindowsUtils.width;
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        if (width > 720) {
            mPaint.setTextSize(45);
        } else
            mPaint.setTextSize(30);

    }

    /**
     * Replaces all points. Index i gets x = width / 8 * i + 30 dp, so a 1080 px window places the
     * points at 135 * i px plus 30 dp. The y value is kept raw and scaled only when drawing.
     */
    public void setYValues(List<Integer> yValues) {
        points = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            points.add(new Point(width / 8 * i + convert(30), yValues.get(i)));
        }
    }

    public void setXValue(List<String> xValues) {
        this.xValues = xValues;
    }

    /**
     * Shown at the top right as the total followed by the steps unit.
     */
    public void setTotalSteps(int steps) {
        this.total = steps;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always the inte value; heightMeasureSpec is not consulted.
        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // scaling must run first because drawPoint and drawLine both read the max and scaleY it
        // sets.
        super.draw(canvas);
        scaling();
        drawPoint(canvas);
        drawLine(canvas);
    }

    /*
     * 缩放
     */
    private void scaling() {
        // max is recomputed from the current points on each draw.
        if (points != null && points.size() > 0) {
            max = 0;
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).y > max) {
                    max = points.get(i).y;
                }
            }
            // Peaks above 10000 up to 20000 use a 20000 scale with a "1W" midline label.
            // Peaks above 20000 keep their value and are labelled at half, in units of 10000, so
            // 50000 gives "2W". Everything else uses a 10000 scale labelled "5K".
            if (max > 10000 && max <= 20000) {
                max = 20000;
                dividerText = "1W";
            } else if (max > 20000) {
                dividerText = (max / 2 / 10000) + "W";
            } else {
                max = 10000;
                dividerText = "5K";
            }

        }
        // This is float division. For example, 20000 / 700 gives 28.57.
        scaleY = (float) max / (height - convert(90));
    }

    /*
     * 画点
     */
    private void drawPoint(Canvas canvas) {
        if (points != null && points.size() > 0) {
            for (Point p : points) {
                // A point equal to max is pinned to the top line at 50 dp. The general formula
                // gives the same spot: height - max / scaleY - 40 dp equals 50 dp.
                if (p.y == max) {
                    canvas.drawCircle(p.x, convert(50), 5, mPaint);
                    canvas.drawText(p.y + "", p.x - convert(10), convert(50), mPaint);

                } else {
                    // The baseline is height - y / scaleY - 40 dp. If max is 10000 and the plot
                    // span is 500 px, scaleY is 20, so a value of 5000 sits 250 px above the
                    // bottom line. The label starts 10 dp left of the dot.
                    canvas.drawText(p.y + "", p.x - convert(10), (height - p.y / scaleY - convert(40)), mPaint);
                    canvas.drawCircle(p.x, (height - p.y / scaleY - convert(40)), 5, mPaint);
                }

            }

        }

    }

    /*
     * 画线
     */
    private void drawLine(Canvas canvas) {
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                Point p1 = points.get(i);
                if (i < points.size() - 1) {
                    Point p2 = points.get(i + 1);
                    canvas.drawLine(p1.x, (height - p1.y / scaleY - convert(40)),
                            p2.x, (height - p2.y / scaleY - convert(40)), mPaint);
                }
                // Each x label starts 10 dp left of its point and sits 15 dp above the bottom
                // edge.
                canvas.drawText(xValues.get(i), ((width / 8) * i + convert(20))
                        , (height - convert(15)), mPaint);
            }
        }
        // The bottom line at height - 40 dp is where a value of 0 is plotted.
        canvas.drawLine(convert(20), height - convert(40), width - convert(40),
                height - convert(40), mPaint);
        // The top line at 50 dp is where a value equal to max is plotted.
        canvas.drawLine(convert(20), convert(50), width - convert(40),
                convert(50), mPaint);
        canvas.drawText(dividerText, width - convert(60), (height / 2) + convert(15), mPaint);
        // Header texts use 35 instead of 30 on narrow windows. The size is put back just after, so
        // the next draw's point labels keep the inte size.
        if (width > 720) {
            mPaint.setTextSize(45);
        } else
            mPaint.setTextSize(35);
        canvas.drawText("步数", convert(20)
                , convert(30), mPaint);
        canvas.drawText(total +"步", width - convert(110), convert(30), mPaint);
        if (width > 720) {
            mPaint.setTextSize(45);
        } else
            mPaint.setTextSize(30);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // The midline is dashed, so the paint is switched to stroke with a dash effect. Both
        // settings are reset after the path is drawn.
        mPaint.setStyle(Paint.Style.STROKE);
        Path mPath = new Path();
        mPath.moveTo(convert(30), (height / 2) + convert(10));
        mPath.lineTo(width - convert(60), (height / 2) + convert(10));
        // Dashes are 5 px on and 5 px off, starting at phase 1.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mPaint.setPathEffect(effects);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);


    }

    /**
     * Converts dp to px through DensityUtil; every offset in this view goes through here.
     */
    private int convert(int f) {
        return DensityUtil.dip2px(getContext(), f);
    }


    /**
     * Holds a pixel x and an unscaled value y.
     */
    class Point {
        int x, y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
