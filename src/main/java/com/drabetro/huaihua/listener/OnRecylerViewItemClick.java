/*
 * Callback that receives the position and view of a clicked list item.
 */
package com.drabetro.huaihua.listener;

import android.view.View;

public interface OnRecylerViewItemClick {
    public void onItemClick(int position,View view);
}
