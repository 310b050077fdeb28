/*
 * Binds a list of BaoLiaoMedia items to image rows as wide as the screen, with a marker on items
 * whose type is video. getView inflates each row once and keeps its two ImageViews in a
 * BaoLiaoDetailPicHolder stored in the row's tag. On every bind it resizes the image to the
 * current screen width, then Glide loads the item's URL. setData only swaps the list reference, so
 * the list redraws only after the caller notifies the adapter.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtmutual.R;
import com.evnedor.base.model.BaoLiaoMedia;

import java.util.List;

public class BaoLiaoDetailPicAdapter extends BaseAdapter {
	private List<BaoLiaoMedia> list;
	private Context context;

	public BaoLiaoDetailPicAdapter(Context context, List<BaoLiaoMedia> list) {
		this.context = context;

		this.list = list;

	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the adapter can be created before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.isEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		BaoLiaoDetailPicHolder holder;
		if (converView == null) {
			holder = new BaoLiaoDetailPicHolder();
            // Inflating against the parent without attaching applies the item layout's own layout
            // attributes.
            converView = LayoutInflater.from(context).inflate(R.layout.baoliao_detail_img_item, parent, false);
			holder.baoliao_detail_item_img = (ImageView) converView
					.findViewById(R.id.baoliao_detail_item_img);
			holder.baoliao_detail_item_img_flag = (ImageView) converView
					.findViewById(R.id.baoliao_detail_item_img_flag);

			
			converView.setTag(holder);
		} else {
			holder = (BaoLiaoDetailPicHolder) converView.getTag();
		}
		
		//Get的屏幕宽高
		WindowManager wm = (WindowManager) context
				  .getSystemService(Context.WINDOW_SERVICE);
	     int screenWidth = wm.getDefaultDisplay().getWidth();
	     
	     ViewGroup.LayoutParams lp = holder.baoliao_detail_item_img.getLayoutParams();
         lp.width = screenWidth;
         lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         holder.baoliao_detail_item_img.setLayoutParams(lp);
         
         
         holder.baoliao_detail_item_img.setMaxWidth(screenWidth);
         // Height follows the image but is capped at five screen widths; on a 1080-pixel-wide
         // screen the image is limited to 1080 by 5400.
         holder.baoliao_detail_item_img.setMaxHeight(screenWidth*5);
         
		MyImageLoader.getGlide()
				.load(list.get(position).getImageurl())
				.placeholder(R.drawable.dt_standard_index_news_bg)
				.error(R.drawable.dt_standard_index_news_bg).crossFade()
				.into(holder.baoliao_detail_item_img);
		// Both branches set visibility because a recycled row may still show the previous item's
		// marker.
		if (list.get(position).getType().equalsIgnoreCase("video")) {
			holder.baoliao_detail_item_img_flag.setVisibility(View.VISIBLE);
		} else {
			holder.baoliao_detail_item_img_flag.setVisibility(View.GONE);
		}
		return converView;
	}

	public void setData(List<BaoLiaoMedia> data) {
		list = data;
	}

}
