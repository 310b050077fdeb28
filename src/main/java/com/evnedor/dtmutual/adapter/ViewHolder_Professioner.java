/*
 * Caches an expert row's head image, name and introduction views for reuse.
 */
package com.evnedor.dtmutual.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_Professioner {
	public ImageView professioner_head_img = null;
	public TextView professioner_name = null;
	public TextView professioner_introduce = null;
}
