// Stand-in for DanmakuFlameMaster, which is not served: only the members this app calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Barrage view: comments added while started run across the view in rows, one pass each, at
 * SPEED pixels per second; pause() holds them in place and resume() lets them run on.
 */
public class DanmakuView extends View {

    private static final float SPEED = 150f;
    private static final int ROWS = 4;

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean paused;
    private long pausedAt;
    private int nextRow;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /** Shows the comments from now on. */
    public void start() {
        started = true;
        paused = false;
        invalidate();
    }

    /** Hides the view's comments and drops them. */
    public void stop() {
        started = false;
        items.clear();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            long held = SystemClock.uptimeMillis() - pausedAt;
            for (Item item : items) {
                item.startTime += held;
            }
            paused = false;
            invalidate();
        }
    }

    public void release() {
        stop();
    }

    /** Adds one comment; it is kept only while the view is started. */
    public void addDanmaku(CharSequence text) {
        if (!started || text == null) {
            return;
        }
        items.add(new Item(text.toString(), nextRow, SystemClock.uptimeMillis()));
        nextRow = (nextRow + 1) % ROWS;
        invalidate();
    }

    /** The comments still on their way across. */
    public List<String> getDanmakus() {
        List<String> texts = new ArrayList<>();
        for (Item item : items) {
            texts.add(item.text);
        }
        return texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        float rowHeight = paint.getTextSize() * 1.5f;
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            float x = getWidth() - (now - item.startTime) * SPEED / 1000f;
            if (x + paint.measureText(item.text) < 0) {
                it.remove();
                continue;
            }
            canvas.drawText(item.text, x, rowHeight * (item.row + 1), paint);
        }
        if (started && !paused && !items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Item {
        final String text;
        final int row;
        long startTime;

        Item(String text, int row, long startTime) {
            this.text = text;
            this.row = row;
            this.startTime = startTime;
        }
    }
}
