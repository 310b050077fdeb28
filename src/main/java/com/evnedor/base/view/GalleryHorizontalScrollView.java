/*
 * initDatas rebuilds the strip: it asks the adapter for each item view, wraps the view in a click
 * handler that captures its index, and adds it to one horizontal LinearLayout. The handlers read
 * the listener fields when a tap happens, so listeners set later still get taps. The initial
 * report of index 0 happens only inside initDatas, so setCurrentImageChangeListener must be called
 * before it for that report to arrive.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evnedor.base.adapter.HorizontalScrollViewAdapter;

/**
 * A horizontal strip of thumbnails from a HorizontalScrollViewAdapter; a tap reports the view and
 * its index, and the first picture is reported as the current one when the strip is filled.
 */
public class GalleryHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    /**
     * This is the scroll view's single child; all items go into it, because a HorizontalScrollView
     * holds only one direct child.
     */
    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private CurrentImageChangeListener currentImageChangeListener;

    public GalleryHorizontalScrollView(Context context) {
        this(context, null);
    }

    public GalleryHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void initDatas(HorizontalScrollViewAdapter adapter) {
        container.removeAllViews();
        // Any earlier items were removed above, so calling this again replaces the strip instead
        // of appending to it.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current-image listener is told before the click listener, so a click
                    // handler already sees the new current item.
                    if (currentImageChangeListener != null) {
                        currentImageChangeListener.onCurrentImgChanged(position, v);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            container.addView(item);
        }
        // An empty adapter adds no children, so nothing is reported.
        if (currentImageChangeListener != null && container.getChildCount() > 0) {
            currentImageChangeListener.onCurrentImgChanged(0, container.getChildAt(0));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        this.currentImageChangeListener = listener;
    }
}
