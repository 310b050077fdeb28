/*
 * Holds the image, round head image and name views of one list row.
 */
package com.evnedor.base.livelib.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.CircularImage;

class PingDaoLiveViewHolder{
	ImageView video_img;
	CircularImage video_head_img;
	TextView video_name;
}
