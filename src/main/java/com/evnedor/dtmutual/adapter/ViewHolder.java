/*
 * Groups references to the views of one mutual list row, from the head image and texts to counters
 * and a picture gallery. Most fields are public and null until assigned, while the two baoliao
 * gallery image fields are package-private.
 */
package com.evnedor.dtmutual.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyGallery;

class ViewHolder {

	public CircularImage mutual_head_img = null;
	public TextView mutual_user_name = null;
	public TextView mutual_create_time = null;
	public TextView mutual_prof_name = null;
	public TextView mutual_content = null;
	public BaseTextView mutual_read_num = null;
	public BaseTextView mutual_message_num = null;
	public ImageView mutual_is_answer=null;
	
	//评论图片
	public MyGallery mutual_gallery;
	ImageView baoliao_gallery_item_img;
	ImageView baoliao_gallery_item_flag;

}
