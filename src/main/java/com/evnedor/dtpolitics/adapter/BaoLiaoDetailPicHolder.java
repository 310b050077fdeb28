/*
 * Holds the picture and video-badge views of one row, stored as the row's tag.
 */
package com.evnedor.dtpolitics.adapter;

import android.widget.ImageView;

class BaoLiaoDetailPicHolder {

    /**
     * 爆料item图片
     */
    public ImageView baoliao_detail_item_img = null;

    /**
     * 爆料item视频标志
     */
    public ImageView baoliao_detail_item_img_flag = null;
}
