/*
 * setImageBitmap fills areas and shapes, two parallel lists in which index i is the same area, and
 * decodes the picture; nothing is drawn or touchable until a picture is set. picture() builds one
 * mapping, the fit followed by zoom and pan, and both directions use it. onDraw maps each area's
 * centre forward to place its label, and a tap is mapped back through the inverse into picture
 * pixels for the polygon test. Touches change scale through the pinch detector and dx/dy through
 * drags, and both only take effect on the next draw.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evnedor.base.model.HotArea;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture with clickable named areas (the county map). The areas come from an XML file of
 * {@code <area id=".." title=".." points="x,y x,y ..."/>} elements, the points in the picture's
 * pixels; a tap inside an area reports it. The area whose id is the key is shown chosen. The app
 * sets the colours of the area names at start.
 */
public class HotClickView extends View {

    /** Colour of an area's name. */
    public static int TEXT_COLOR;
    /** Background colour behind an area's name. */
    public static int TEXT_BG;

    /** Told of the area tapped (and, as any click listener, of a click on the view). */
    public interface OnClickListener extends View.OnClickListener {
        void OnClick(View view, HotArea area);
    }

    private Bitmap bitmap;
    private final List<HotArea> areas = new ArrayList<HotArea>();
    /**
     * Each entry is a flat x,y,x,y... array in picture pixels, parallel to areas.
     */
    private final List<float[]> shapes = new ArrayList<float[]>();
    private final Matrix matrix = new Matrix();
    private Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
    private String key;
    private boolean canMove = true;
    private boolean canScale = true;
    /**
     * scale is the user's zoom, applied about the view's centre; dx and dy are the pan in view
     * pixels, applied after the zoom.
     */
    private float scale = 1f;
    private float dx, dy, lastX, lastY, downX, downY;
    private OnClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaler;

    public HotClickView(Context context) {
        this(context, null);
    }

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies into the running zoom, so successive pinches compound; for
                // example, 1.2 then 1.5 gives 1.8.
                scale *= detector.getScaleFactor();
                invalidate();
                return true;
            }
        });
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setKeys(String key) {
        this.key = key;
        invalidate();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the areas and the picture; scaleType is the ImageView.ScaleType ordinal of the fit
     * (1 FIT_XY, 2 FIT_START, 3 FIT_CENTER, 4 FIT_END).
     */
    public void setImageBitmap(InputStream areasXml, InputStream image, short scaleType) throws Exception {
        areas.clear();
        shapes.clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(areasXml, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
                HotArea area = new HotArea();
                area.setAreaId(parser.getAttributeValue(null, "id"));
                area.setAreaTitle(parser.getAttributeValue(null, "title"));
                // trim removes edge spaces that would otherwise give an empty first token. The
                // split then treats spaces and commas alike, so "10,20 30,40" becomes four
                // numbers.
                String[] xy = parser.getAttributeValue(null, "points").trim().split("[ ,]+");
                float[] shape = new float[xy.length];
                for (int i = 0; i < xy.length; i++) {
                    shape[i] = Float.parseFloat(xy[i]);
                }
                areas.add(area);
                shapes.add(shape);
            }
        }
        bitmap = BitmapFactory.decodeStream(image);
        // ScaleToFit is ordered FILL, START, CENTER, END, one place below the ScaleType ordinals;
        // so 3 (FIT_CENTER) maps to index 2, CENTER. A value outside 1 to 4 throws.
        fit = Matrix.ScaleToFit.values()[scaleType - 1];
        requestLayout();
        invalidate();
    }

    /** Picture pixels to view pixels: the fit, then the user's zoom and move. */
    private Matrix picture() {
        // This is rebuilt from scratch on every call into the one shared matrix, so it always
        // reflects the current size, zoom and pan.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), fit);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix m = picture();
        canvas.drawBitmap(bitmap, m, paint);
        // The text size is 14dp, converted to pixels with the screen density.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < areas.size(); i++) {
            float[] pts = centre(shapes.get(i));
            m.mapPoints(pts);
            String title = areas.get(i).getAreaTitle();
            float w = paint.measureText(title), h = paint.getTextSize();
            paint.setColor(TEXT_BG);
            // The chosen area's label background is opaque; the others use alpha 160. setColor
            // resets alpha, so the order of these two calls matters.
            paint.setAlpha(areas.get(i).getAreaId().equals(key) ? 255 : 160);
            // The background box reaches 4px past the text on each side, from one text height
            // above the baseline to 6px below it.
            canvas.drawRect(pts[0] - w / 2 - 4, pts[1] - h, pts[0] + w / 2 + 4, pts[1] + 6, paint);
            paint.setColor(TEXT_COLOR);
            canvas.drawText(title, pts[0] - w / 2, pts[1], paint);
        }
    }

    private static float[] centre(float[] shape) {
        float x = 0, y = 0;
        for (int i = 0; i < shape.length; i += 2) {
            x += shape[i];
            y += shape[i + 1];
        }
        // This is the average of the vertices: the sums are divided by the vertex count, length /
        // 2. For the square 0,0 10,0 10,10 0,10, x is 20 * 2 / 8 = 5.
        return new float[]{x * 2 / shape.length, y * 2 / shape.length};
    }

    /** Whether the point lies inside the polygon (even-odd crossings). */
    private static boolean inside(float[] shape, float x, float y) {
        boolean in = false;
        // j trails i by one vertex and starts at the last vertex, so the closing edge is tested
        // too.
        for (int i = 0, j = shape.length - 2; i < shape.length; j = i, i += 2) {
            // The first test passes only when the edge crosses the horizontal line through y.
            // Because && short-circuits, the division never meets equal y values. The second test
            // counts the crossing only when it lies to the right of x.
            if ((shape[i + 1] > y) != (shape[j + 1] > y)
                    && x < (shape[j] - shape[i]) * (y - shape[i + 1]) / (shape[j + 1] - shape[i + 1]) + shape[i]) {
                in = !in;
            }
        }
        return in;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (canScale) {
            // The detector sees the event first, so isInProgress below is already current for this
            // move.
            scaler.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch the drag is ignored, but lastX and lastY still follow the finger,
                // so no jump comes when the pinch ends.
                if (canMove && !scaler.isInProgress()) {
                    dx += event.getX() - lastX;
                    dy += event.getY() - lastY;
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down moves on from where it is, not from the lifted one.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                break;
            case MotionEvent.ACTION_UP:
                // A tap means the finger lifted less than 10 view pixels from where it went down;
                // a longer movement counts as a drag.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < 10 && listener != null) {
                    Matrix inverse = new Matrix();
                    // The inverse turns the tap back into picture pixels, the space the polygons
                    // are stored in, whatever the zoom and pan.
                    picture().invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    inverse.mapPoints(p);
                    for (int i = 0; i < areas.size(); i++) {
                        if (inside(shapes.get(i), p[0], p[1])) {
                            // The first area in list order that contains the point wins; it
                            // becomes the chosen key before the listener is told.
                            key = areas.get(i).getAreaId();
                            invalidate();
                            listener.OnClick(this, areas.get(i));
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
