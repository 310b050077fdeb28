/*
 * Groups three TextView references, each null until its user assigns it.
 */
package com.evnedor.dtshop.activity;

import android.widget.TextView;

class PopuViewHolder {
    public TextView popu_goodsindex_tv1 = null;
    public TextView popu_goodsindex_tv2 = null;
    public TextView popu_goodsindex_tv3 = null;
};
