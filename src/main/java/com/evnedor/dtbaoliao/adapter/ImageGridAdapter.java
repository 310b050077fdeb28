/*
 * Feeds a picture grid from ImageItem objects; selection lives on each item, so changing
 * isSelected and redrawing the grid updates the marks.
 */
package com.evnedor.dtbaoliao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.model.ImageItem;
import com.evnedor.dtbaoliao.tools.BitmapTool;

import java.util.List;

/**
 * The pictures of one album, one cell each, with the check mark (isselected) shown on the picked
 * ones.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageItem> dataList;

	public ImageGridAdapter(int DataType, Activity act, List<ImageItem> dataList) {
		this.act = act;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the cell the grid hands back, inflating one only when there is none.
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		ImageItem item = dataList.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(new BitmapTool().loadThumbnail(item.imagePath));
		// Visibility is set both ways because a recycled cell may still show the mark of a
		// previous picture.
		convertView.findViewById(R.id.isselected).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
