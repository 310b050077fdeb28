package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evnedor.base.adapter.DragGridBaseAdapter;

/**
 * A grid whose items are reordered by dragging: a long press picks an item up (the adapter hides
 * it), moving the finger over another item moves it there, and lifting the finger drops it.
 * The adapter must implement DragGridBaseAdapter; otherwise a long press does nothing.
 */
public class DragGridView extends GridView {

    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (!(getAdapter() instanceof DragGridBaseAdapter)) {
                    return false;
                }
                dragPosition = position;
                getParent().requestDisallowInterceptTouchEvent(true);
                ((DragGridBaseAdapter) getAdapter()).setHideItem(position);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    adapter.reorderItems(dragPosition, target);
                    adapter.setHideItem(target);
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.setHideItem(INVALID_POSITION);
                // Ends the grid's own gesture too, so the drop is not taken as a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                break;
        }
        return true;
    }
}
