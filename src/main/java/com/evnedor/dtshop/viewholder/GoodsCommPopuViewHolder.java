/*
 * Plain container for the widgets of the comment popup: an edit text, two text views, two linear
 * layouts and a rating bar, each null until outside code assigns it.
 */
package com.evnedor.dtshop.viewholder;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * @category 初始评论底部popu窗口
 */
public final  class GoodsCommPopuViewHolder {
    public  EditText goodscomm_pop_edt=null;
    public  TextView goodscomm_pop_submit=null;
    public  TextView goodscomm_pop_candle=null;
    public  LinearLayout goodscomm_huifu_ll=null;
    public LinearLayout goodscomm_pop_ratingbar_layout = null;
    public RatingBar goodscomm_rating=null;
}
