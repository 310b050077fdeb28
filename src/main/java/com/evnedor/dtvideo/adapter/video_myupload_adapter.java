/*
 * Binds a list of the user's uploaded media items to rows that each show a thumbnail, a title, an
 * upload date and two status labels. The constructor copies the given items once. After that the
 * adapter only reads from its own copy. getView reuses rows through a holder stored as the row's
 * tag. Because of that, every bind has to set or clear each field it touches, or a reused row
 * keeps showing the previous item's values. The image is passed to ImgTool together with the row's
 * ImageView.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.MediaList;

import java.util.ArrayList;
import java.util.List;

public class video_myupload_adapter extends BaseAdapter {
	private Context context;

	/**
	 * The adapter's own list, filled only by the constructor, so later changes to the caller's
	 * list are not seen here.
	 */
	private ArrayList<MediaList> listData = new ArrayList<MediaList>();

	public video_myupload_adapter(Context context, List<MediaList> mylist) {
		super();
		this.context = context;

		// Copies the element references in order, and a null list throws NullPointerException from
		// addAll.
		listData.addAll(mylist);
	}

	@Override
	public int getCount() {

		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, not a value taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle = null;
		// No row to reuse: inflate a new one, look up its five child views once, and keep them in
		// a holder set as the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_myupload_item, null);
			hodle = new ViewHodle();
			hodle.setMyvideo_item_photo((ImageView) convertView.findViewById(R.id.myvideo_item_photo));
			hodle.setMyvideo_item_title((TextView) convertView.findViewById(R.id.myvideo_item_title));
			hodle.setMyvideo_item_playtime((TextView) convertView.findViewById(R.id.myvideo_item_playtime));
			hodle.setMyvideo_item_state((TextView) convertView.findViewById(R.id.myvideo_item_state));
			hodle.setMyvideo_zhuanghua_state((TextView) convertView.findViewById(R.id.myvideo_zhuanghua_state));
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		// Only the exact strings "False" and "True" change the approval label: red text on
		// news_redian for "False", blue text on news_dujia for "True". Any other value leaves the
		// label as it already is.
		if ("False".equals(listData.get(position).getIsApproved())) {
			hodle.getMyvideo_item_state().setBackgroundResource(R.drawable.news_redian);
			hodle.getMyvideo_item_state().setText("未审核");
			hodle.getMyvideo_item_state().setTextColor(Color.parseColor("#bd0413"));
		} else if ("True".equals(listData.get(position).getIsApproved())) {
			hodle.getMyvideo_item_state().setBackgroundResource(R.drawable.news_dujia);

			hodle.getMyvideo_item_state().setText("已审核");
			hodle.getMyvideo_item_state().setTextColor(Color.parseColor("#2b61c0"));
		}
		// Only codes "0", "2", "3" and "4" are handled. Any other code, "1" included, clears the
		// label.
		String state = listData.get(position).getIsConverted();
		// Example: a code of "3" gives blue text on news_dujia. Codes "0", "2" and "4" each give
		// red text on news_redian with their own label text.
		if ("0".equals(state)) {
			hodle.getMyvideo_zhuanghua_state().setBackgroundResource(R.drawable.news_redian);
			hodle.getMyvideo_zhuanghua_state().setText("未转换");
			hodle.getMyvideo_zhuanghua_state().setTextColor(Color.parseColor("#bd0413"));
		} else if ("2".equals(state)) {
			hodle.getMyvideo_zhuanghua_state().setBackgroundResource(R.drawable.news_redian);
			hodle.getMyvideo_zhuanghua_state().setText("转换中");
			hodle.getMyvideo_zhuanghua_state().setTextColor(Color.parseColor("#bd0413"));
		} else if ("3".equals(state)) {
			hodle.getMyvideo_zhuanghua_state().setBackgroundResource(R.drawable.news_dujia);
			hodle.getMyvideo_zhuanghua_state().setText("转成功");
			hodle.getMyvideo_zhuanghua_state().setTextColor(Color.parseColor("#2b61c0"));
		} else if ("4".equals(state)) {
			hodle.getMyvideo_zhuanghua_state().setBackgroundResource(R.drawable.news_redian);
			hodle.getMyvideo_zhuanghua_state().setText("转失败 ");
			hodle.getMyvideo_zhuanghua_state().setTextColor(Color.parseColor("#bd0413"));
		} else {
			// A resource id of 0 removes the background, and the text is emptied. The text color
			// is left as it was.
			hodle.getMyvideo_zhuanghua_state().setBackgroundResource(0);
			hodle.getMyvideo_zhuanghua_state().setText("");
		}
		hodle.getMyvideo_item_title().setText(listData.get(position).getName());
		hodle.getMyvideo_item_playtime().setText(listData.get(position).getUploadDate());
		ImgTool.getInstance().loadImg(listData.get(position).getImageUrl(), hodle.getMyvideo_item_photo());

		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row can be rebound without searching its layout
	 * again.
	 */
	private class ViewHodle {
		ImageView myvideo_item_photo;
		TextView myvideo_item_title;
		TextView myvideo_item_playtime;
		TextView myvideo_item_state;
		TextView myvideo_zhuanghua_state;

		public TextView getMyvideo_zhuanghua_state() {
			return myvideo_zhuanghua_state;
		}

		public void setMyvideo_zhuanghua_state(TextView myvideo_zhuanghua_state) {
			this.myvideo_zhuanghua_state = myvideo_zhuanghua_state;
		}

		public TextView getMyvideo_item_state() {
			return myvideo_item_state;
		}

		public void setMyvideo_item_state(TextView myvideo_item_state) {
			this.myvideo_item_state = myvideo_item_state;
		}

		public ImageView getMyvideo_item_photo() {
			return myvideo_item_photo;
		}

		public void setMyvideo_item_photo(ImageView myvideo_item_photo) {
			this.myvideo_item_photo = myvideo_item_photo;
		}

		public TextView getMyvideo_item_title() {
			return myvideo_item_title;
		}

		public void setMyvideo_item_title(TextView myvideo_item_title) {
			this.myvideo_item_title = myvideo_item_title;
		}

		public TextView getMyvideo_item_playtime() {
			return myvideo_item_playtime;
		}

		public void setMyvideo_item_playtime(TextView myvideo_item_playtime) {
			this.myvideo_item_playtime = myvideo_item_playtime;
		}
	}

}
