package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A pull-to-refresh list. The app uses only its listener interface, which screens with plain
 * lists implement for their refresh and load-more actions.
 */
public class XListView extends ListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
