/*
 * Shows media thumbnails in a RecyclerView and reports taps to an optional listener.
 * onCreateViewHolder inflates each cell and sizes it from the screen width and the list's size at
 * that moment. onBindViewHolder loads the image and sets the flag icon. setOnItemClickLitener must
 * be called before binding for taps to be reported.
 */
package com.evnedor.dtbaoliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtbaoliao.R;

import java.util.List;

public class MediaAdapter extends
		RecyclerView.Adapter<MediaAdapter.ViewHolder> {
	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView baoliao_gallery_item_img;
		private ImageView baoliao_gallery_item_flag;
		private RelativeLayout rel_laout;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private LayoutInflater mInflater;
	private List<BaoLiaoMedia> mDatas;
	private Context context;

	public MediaAdapter(Context context, List<BaoLiaoMedia> mDatas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.baoliao_gallery_item, parent,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.baoliao_gallery_item_img = (ImageView) view
				.findViewById(R.id.baoliao_gallery_item_img);
		viewHolder.baoliao_gallery_item_flag = (ImageView) view
				.findViewById(R.id.baoliao_gallery_item_flag);
		viewHolder.rel_laout = (RelativeLayout) view
				.findViewById(R.id.rel_laout);
		// With more than one item, each cell is a third of the screen width less 20dp and 20px, at
		// 16:9. On a 1080px screen where 20dp is 60px, (1080-60-20)/3 is 333 and 333*9/16 is 187.
		// The size is fixed when the holder is created, so holders made before the list grows or
		// shrinks keep the old size.
		if (mDatas.size() > 1) {
			viewHolder.rel_laout
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(DisplayMetricsTool.getWidth(context) 
									- DisplayMetricsTool.dip2px(context, 20.0F) - 20)
									/ 3,
							(DisplayMetricsTool.getWidth(context) 
									- DisplayMetricsTool.dip2px(context, 20.0F) - 20)
									/ 3 * 9 / 16));
			viewHolder.baoliao_gallery_item_img
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(DisplayMetricsTool.getWidth(context) 
									- DisplayMetricsTool.dip2px(context, 20.0F) - 20)
									/ 3,
							(DisplayMetricsTool.getWidth(context) 
									- DisplayMetricsTool.dip2px(context, 20.0F) - 20)
									/ 3 * 9 / 16));
		} else {
			// A single item fills the width: its container is (width - 90dp)*9/16 tall, and its
			// image is width - 20dp wide at 16:9. With the figures above, the container is
			// 810*9/16 = 455 tall and the image is 1020 by 573.
			viewHolder.rel_laout
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							(DisplayMetricsTool.getWidth(context) - DisplayMetricsTool
									.dip2px(context, 90.0F)) * 9 / 16));
			viewHolder.baoliao_gallery_item_img
					.setLayoutParams(new RelativeLayout.LayoutParams(
							DisplayMetricsTool.getWidth(context) 
									- DisplayMetricsTool.dip2px(context, 20.0F),
									(DisplayMetricsTool.getWidth(context) 
											- DisplayMetricsTool
											.dip2px(context, 20.0F)) * 9 / 16));
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		LoadImageTool.loadimage(mDatas.get(position).getImageurl(),
				viewHolder.baoliao_gallery_item_img);
		if (mDatas.get(position).getType().equalsIgnoreCase("2")) {
			viewHolder.baoliao_gallery_item_flag.setVisibility(View.VISIBLE);
		}
		// Type "2", in any letter case, shows the flag; the else hides it, which a recycled holder
		// needs, and a null type throws.
		if (mDatas.get(position).getType().equalsIgnoreCase("2")) {
			viewHolder.baoliao_gallery_item_flag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.baoliao_gallery_item_flag.setVisibility(View.GONE);
		}
		// The listener is read at bind time, so one set later reaches only rows bound afterwards,
		// and the position reported is the one captured at that bind.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView,
							position);
				}
			});
		}
	}
}
