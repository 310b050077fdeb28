/*
 * Declares item count, item lookup, item view creation and binding an object into a view.
 */
package com.evnedor.base.view;

import android.view.View;

public interface JDBaseAdapter {
    int getCount();
    Object getItem(int position);
    View getView(View mItemView);
    void setItem(View view, Object o);
}
