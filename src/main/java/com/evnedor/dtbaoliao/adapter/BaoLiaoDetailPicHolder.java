/*
 * Caches the three image views of one media detail row.
 */
package com.evnedor.dtbaoliao.adapter;

import android.widget.ImageView;

class BaoLiaoDetailPicHolder
{
	public ImageView baoliao_detail_item_img = null;
	
	public ImageView baoliao_detail_item_img_flag = null;
	
	public ImageView iv_audio = null;
}
