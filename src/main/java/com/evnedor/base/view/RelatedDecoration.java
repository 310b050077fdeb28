/*
 * Spaces RecyclerView items with a fixed 10dp gap. Every item gets the gap on its left, and only
 * the last item also gets it on its right, so there is one gap between items and one at each end.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnedor.base.utils.DisplayMetricsTool;

/**
 * 相关推荐间距
 *
 */
public class RelatedDecoration extends RecyclerView.ItemDecoration{

    //分割线的宽度
    private int width = 0;

    public RelatedDecoration(Context context) {
        width = DisplayMetricsTool.dip2px(context, 10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter position plus one equals the item count. For example, with 5 items
        // only position 4 gets both left and right offsets.
        if (state.getItemCount() == parent.getChildPosition(view) + 1) {
            outRect.set(width, 0, width, 0);
        }else {
            outRect.set(width, 0, 0, 0);
        }
    }
}
