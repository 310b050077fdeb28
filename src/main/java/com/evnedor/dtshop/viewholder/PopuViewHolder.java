/*
 * Plain container for three text views shown in a popup window.
 */
package com.evnedor.dtshop.viewholder;

import android.widget.TextView;

/**
 * @category 商品首页popuwindow弹窗的ViewHolder类
 */
public class PopuViewHolder {
	public TextView popu_goodsindex_tv1;
	public TextView popu_goodsindex_tv2;
	public TextView popu_goodsindex_tv3;
}
