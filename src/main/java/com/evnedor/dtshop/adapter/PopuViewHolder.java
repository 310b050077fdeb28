/*
 * Public holder of three TextView references, with no behaviour of its own.
 */
package com.evnedor.dtshop.adapter;

import android.widget.TextView;

public class PopuViewHolder {
	public TextView popu_goodsindex_tv1 ;
	public TextView popu_goodsindex_tv2 ;
	public TextView popu_goodsindex_tv3 ;
}
