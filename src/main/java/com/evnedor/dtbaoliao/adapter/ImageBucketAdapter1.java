/*
 * Feeds an album picker list from a list of ImageBucket objects, such as AlbumHelper builds,
 * drawing each row from the bucket at that position.
 */
package com.evnedor.dtbaoliao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.model.ImageBucket;
import com.evnedor.dtbaoliao.tools.BitmapTool;

import java.util.List;

/**
 * The device's albums, one row each: the first picture, the album's name and how many pictures it
 * holds.
 */
public class ImageBucketAdapter1 extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter1(int DataType, Activity act, List<ImageBucket> dataList) {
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
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.count)).setText("" + bucket.count);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// An album with no pictures shows an empty image; clearing it also removes a bitmap left
		// over from a recycled row.
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// Decodes the thumbnail on the calling thread each time the row is drawn.
			image.setImageBitmap(new BitmapTool().loadThumbnail(bucket.imageList.get(0).imagePath));
		} else {
			image.setImageBitmap(null);
		}
		return convertView;
	}
}
