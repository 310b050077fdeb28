/*
 * Holds the views of one item_active_live row, so ActiveLiveAdapter looks them up only once per
 * inflated view.
 */
package com.evnedor.base.livelib.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LiveViewHolder {
	ImageView imgActive;
	ImageView imgActiveStatus;
	TextView activities_tv1;
	TextView activities_tv2;
	TextView tv_time;
	TextView tv_time_center;


}
