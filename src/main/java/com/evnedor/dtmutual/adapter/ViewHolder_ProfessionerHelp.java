/*
 * Caches one answer row's image, name, question and reply views so getView can reuse them.
 */
package com.evnedor.dtmutual.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_ProfessionerHelp {
	public ImageView professioner_help_img = null;
	public TextView professioner_help_name = null;
	public TextView professioner_help_cooperationcontent = null;
	public TextView professioner_help_reply = null;
}
