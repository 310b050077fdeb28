/*
 * Plain container for one comment row's views: a circular image, a rating bar and three text
 * views.
 */
package com.evnedor.dtshop.viewholder;

import android.widget.RatingBar;
import android.widget.TextView;

import com.evnedor.base.view.CircularImage;

/**
 * @category 评论条目的ViewHolder类
 */
public class GoodsCommViewHolder {
public CircularImage goodscomm_uimg;
public TextView goodscomm_uname;
public RatingBar goodscomm_rating;
public TextView goodscomm_content;
public TextView goodscomm_time;
}
