/*
 * Caches one picture row's image and video-marker views between binds.
 */
package com.evnedor.dtmutual.adapter;

import android.widget.ImageView;

class BaoLiaoDetailPicHolder {
	public ImageView baoliao_detail_item_img = null;
	public ImageView baoliao_detail_item_img_flag = null;
}
