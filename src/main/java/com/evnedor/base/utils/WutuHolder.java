/*
 * Plain holder for the text views of one five-image item, with no logic of its own.
 */
package com.evnedor.base.utils;

import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

/**
 * 类描述:五图展相关TextView等
 */
public class WutuHolder {
	
	public TextView channelName;

	public TextView title;

	public TextView ding;

	public TextView pinglun;

	public BaseTextView type;
	public TextView detail;
}
