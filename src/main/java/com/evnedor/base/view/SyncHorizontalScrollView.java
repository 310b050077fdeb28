package com.evnedor.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling strip of channel tabs. When arrows are given, the left one shows while the strip
 * can scroll back and the right one while it can scroll on.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private ImageView leftArrow;
    private ImageView rightArrow;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arrows may be null. The activity is accepted as the callers pass it; nothing here needs
     * it.
     */
    public void setContentAndArrows(View content, ImageView leftArrow, ImageView rightArrow,
            Activity activity) {
        this.content = content;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        showArrows();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showArrows();
    }

    private void showArrows() {
        if (leftArrow != null) {
            leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
        }
        if (rightArrow != null && content != null) {
            boolean more = getScrollX() + getWidth() < content.getWidth();
            rightArrow.setVisibility(more ? View.VISIBLE : View.GONE);
        }
    }
}
