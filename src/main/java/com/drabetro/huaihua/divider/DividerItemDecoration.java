package com.drabetro.huaihua.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the services grid: each cell of a grid with spanCount columns is followed by a line
 * of the given width and colour on its right (unless it ends a row) and below.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int spanCount, int size, int color) {
        this.spanCount = spanCount;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, endsRow(view) ? 0 : size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            if (!endsRow(child)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    /** Whether the cell is the last of its row (a full-width row always is). */
    private boolean endsRow(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof android.support.v7.widget.GridLayoutManager.LayoutParams) {
            android.support.v7.widget.GridLayoutManager.LayoutParams grid = (android.support.v7.widget.GridLayoutManager.LayoutParams) params;
            return grid.getSpanIndex() + grid.getSpanSize() >= spanCount;
        }
        return true;
    }
}
