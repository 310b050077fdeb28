/*
 * Supplies an ExpandableListView as the refreshable view, while the base class handles pulling,
 * the header and the footer.
 */
package com.evnedor.base.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh wrapper of an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The base constructor calls this, and it passes attrs along so the list reads its own XML
        // attributes; attrs may be null.
        return new ExpandableListView(context, attrs);
    }
}
