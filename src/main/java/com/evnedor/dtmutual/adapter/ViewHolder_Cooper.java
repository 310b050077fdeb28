/*
 * Caches a cooperation row's state icon and title between binds.
 */
package com.evnedor.dtmutual.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_Cooper {
	public ImageView cooper_state = null;
	public TextView cooper_title = null;
}
