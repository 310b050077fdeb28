package com.evnedor.dtshop.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and text views of one category grid cell for reuse.
 */
class GridViewTypeHolder {
	// 分类的图片 
	public ImageView gridview_type_img;
	// 分类的文本
	public TextView gridview_type_tv;
}
