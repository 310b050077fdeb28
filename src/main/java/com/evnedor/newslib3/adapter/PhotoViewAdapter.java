package com.evnedor.newslib3.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.LoadImageTool;

import java.util.List;

/**
 * One page per photo of a photo set, the picture fitted into the page. The list may grow after
 * the adapter is set (the caller then notifies it).
 */
public class PhotoViewAdapter extends PagerAdapter {

	private List<Photos> photos;

	public PhotoViewAdapter(List<Photos> photos) {
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LoadImageTool.loadimage(photos.get(position).getPicturePath(), image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
