/*
 * Plain container for one grid cell's image and text view.
 */
package com.evnedor.dtshop.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class GridViewTypeHolder {
	public  ImageView gridview_type_img;
	public TextView gridview_type_tv;
	}
