/*
 * Holds a row's round head image, picture and name views.
 */
package com.evnedor.dtvoc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.CircularImage;

class ViewHolder {

	CircularImage video_head_img;

	ImageView video_img;

	TextView video_name;

}
