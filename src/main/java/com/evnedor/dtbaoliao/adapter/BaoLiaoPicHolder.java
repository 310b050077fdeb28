/*
 * Holds the image button of one picture grid item.
 */
package com.evnedor.dtbaoliao.adapter;

import android.widget.ImageButton;

class BaoLiaoPicHolder
{

	public ImageButton baoliao_gridview_pic = null;
}
