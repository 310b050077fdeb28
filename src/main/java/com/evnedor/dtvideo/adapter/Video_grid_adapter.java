/*
 * Fills a grid with video items, each showing a cover image, a title and a collect icon. For the
 * icon, getView queries the ORMLite UserCollects table for the current user's records and marks
 * the item as collected when one of them matches its ID2. Tapping the icon only posts a message
 * with what 195 and the item's ID2 to the handler passed to the constructor, leaving the collect
 * action to that handler's owner.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.MediaList;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

/*********************************
 * 功能描述：视频 主界面内容
 *
 **********************************/
public class Video_grid_adapter extends BaseAdapter {

	private Context context;
	private List<MediaList> list = new ArrayList<MediaList>();
	private int screen_heigth;
	private int screen_width;
	WindowManager windowManager;
	private RuntimeExceptionDao<UserCollects, String> collects;
	private UserInfoModel user;
	private Handler handler;

	public Video_grid_adapter(Context context, List<MediaList> listdata,
			RuntimeExceptionDao<UserCollects, String> collects,
			UserInfoModel user, Handler handler) {
		this.context = context;
		// Items are copied into the adapter's own list, so later changes to the caller's list are
		// not seen by this adapter.
		this.list.addAll(listdata);
		this.collects = collects;
		this.user = user;
		this.handler = handler;
		// Screen height and width are read from the default display; any exception is swallowed
		// and leaves both at 0.
		try {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			screen_heigth = display.getHeight();
			screen_width = display.getWidth();
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return this.list != null ? (this.list.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null ? (this.list.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Final copy of position so the click listener created below can capture it.
		final int i = position;
		HandView hand;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.vedio_gridview_item, null);
			hand = new HandView();
			hand.video_collec = (ImageView) contentView
					.findViewById(R.id.video_collec);
			hand.video_image = (ImageView) contentView
					.findViewById(R.id.video_image);
			hand.video_main_title = (TextView) contentView
					.findViewById(R.id.video_main_title);
			contentView.setTag(hand);

		} else {
			hand = (HandView) contentView.getTag();
		}

		hand.getVideo_main_title().setText(list.get(position).getName());

		ImgTool.getInstance().loadImg(list.get(position).getImageUrl(),
				hand.video_image);
		if (list.get(position).getName().indexOf("中国史上") != -1) {
			String url = list.get(position).getImageUrl();
		}
		// Without a collects table or a logged-in user, the icon always shows the not-collected
		// drawable.
		if (collects.isTableExists() && user != null) {
			boolean f = false;
			// Runs a database query for each bound cell and compares every stored CollectID with
			// this item's ID2; the first match sets the collected drawable and stops the loop.
			List<UserCollects> forEq = collects.queryForEq("UserGUID",
					user.getUserGUID());

			for (UserCollects u : forEq) {
				if (u.getCollectID().equals(list.get(position).getID2())) {
					hand.video_collec
							.setImageResource(R.drawable.dt_standard_goods_goodsorderlist_rating1);
					f = true;
					break;
				}
			}

			// When no record matches, the icon is reset, so a recycled cell does not keep an
			// earlier collected image.
			if (!f) {
				hand.video_collec
						.setImageResource(R.drawable.dt_standard_goods_goodsorderlist_rating2);

			}

		} else {
			hand.video_collec
					.setImageResource(R.drawable.dt_standard_goods_goodsorderlist_rating2);

		}

		hand.video_collec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View entry) {

				// obtainMessage takes a pooled Message already targeted at this handler; obj
				// carries the ID2 string and what is 195.
				Message message = handler.obtainMessage();
				message.obj = list.get(i).getID2();
				message.what = 195;

				handler.sendMessage(message);

			}
		});

		return contentView;
	}

	/**
	 * Holds the views of one grid cell and is stored as the cell's tag for reuse.
	 */
	private class HandView {
		private ImageView video_image;
		private ImageView video_collec;
		private TextView video_main_title;
		private TextView video_two_title;

		public ImageView getVideo_image() {
			return video_image;
		}

		public void setVideo_image(ImageView video_image) {
			this.video_image = video_image;
		}

		public ImageView getVideo_collec() {
			return video_collec;
		}

		public void setVideo_collec(ImageView video_collec) {
			this.video_collec = video_collec;
		}

		public TextView getVideo_main_title() {
			return video_main_title;
		}

		public void setVideo_main_title(TextView video_main_title) {
			this.video_main_title = video_main_title;
		}

		public TextView getVideo_two_title() {
			return video_two_title;
		}

		public void setVideo_two_title(TextView video_two_title) {
			this.video_two_title = video_two_title;
		}

	}

}
