/*
 * Fills a LinearLayout with every view of a BaseAdapter at once, with no recycling, and forwards
 * each child's clicks with its adapter position to a single listener.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A row of pictures: one child view per adapter item, in order, each reporting its clicks.
 */
public class MyGallery extends LinearLayout {

    private IOnItemClickListener listener;

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Each call replaces the earlier children; items are built with a null convertView, so the
        // adapter creates a new view for each.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * The field is read at click time, so a listener set after setAdapter still receives clicks.
     */
    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }
}
