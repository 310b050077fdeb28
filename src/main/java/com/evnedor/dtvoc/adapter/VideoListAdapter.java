/*
 * Binds VODChannelsContent items into rows whose layout depends on the vODType given to setData:
 * type "1" builds a video row with logo, name and date, and type "2" builds an audio row with a
 * play button. All play buttons control the one MediaPlayer passed to the constructor and mirror
 * their icon onto the outer btn_play. The static isStart flag records the assumed play state
 * across rows and instances.
 */
package com.evnedor.dtvoc.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.model.VODChannelsContent;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Button btn_play;
	/**
	 * Static, so it is shared by every adapter instance; true means the player is treated as
	 * playing.
	 */
	public static boolean isStart = true;
	private String vODType;
	private List<VODChannelsContent> list;
	private MediaPlayer player;

	public VideoListAdapter(LayoutInflater inflater, Button btn_play,
			MediaPlayer mMediaPlayer, int width) {
		this.inflater = inflater;
		this.btn_play = btn_play;
		this.player = mMediaPlayer;
	}

	public void setData(List<VODChannelsContent> list2, String vODType) {
		this.list = list2;
		this.vODType = vODType;
	}

	@Override
	public int getCount() {
		// No null check: setData must be called before the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view's tag is cast to the holder of the current type, so recycled rows are
		// expected to come from the same vODType.
		if ("1".equals(vODType)) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_video, parent,
						false);
				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.content_logo);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_redNo = (TextView) convertView
						.findViewById(R.id.tv_redNo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VODChannelsContent vodChannelsContent = list.get(position);
			if (!"".equals(vodChannelsContent.ReadNo)) {
				holder.tv_redNo.setText("点击量：" + vodChannelsContent.ReadNo);
			} else {
				holder.tv_redNo.setText("点击量：0");
			}
			// The click count is written and then hidden on every bind.
			holder.tv_redNo.setVisibility(View.GONE);
			LoadImageTool.loadimage(vodChannelsContent.ProgramContentLogo,
					holder.iv_logo);
			holder.tv_name.setText(vodChannelsContent.ProgramContentName);
			// Slashes in the date become dashes, so a yyyy/MM/dd string shows as yyyy-MM-dd; a
			// null date clears the text.
			if (vodChannelsContent.ProgramDate != null) {
				holder.tv_time.setText(vodChannelsContent.ProgramDate
						.replaceAll("/", "-"));
			} else {
				holder.tv_time.setText("");
			}
		} else if ("2".equals(vODType)) {
			final ViewHolder1 holder;
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = inflater.inflate(R.layout.item_guangbo_list,
						parent, false);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				// In this layout tv_time holds the view with id tv_count.
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_count);
				holder.btn_play = (Button) convertView
						.findViewById(R.id.btn_play);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Toggles the shared player between pause and play and updates both buttons
			holder.btn_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When isStart is true and the player is playing, it pauses and flips to
					// false; when true but not playing, nothing happens; when false, it starts
					// playback and flips back to true.
					if (isStart) {
						if (player.isPlaying()) {
							player.pause();
							holder.btn_play
									.setBackgroundResource(R.drawable.dt_standard_live_radio_pause);
							btn_play.setBackgroundResource(R.drawable.dt_standard_live_radio_pause);
							isStart = false;
						}
					} else {
						player.start();
						holder.btn_play
								.setBackgroundResource(R.drawable.dt_standard_live_radio_play);
						btn_play.setBackgroundResource(R.drawable.dt_standard_live_radio_play);
						isStart = true;
					}
				}
			});

			holder.tv_name.setText(list.get(position).ProgramContentName);
			holder.tv_time.setText(StringOper.getDate2(list.get(position).ProgramDate));
		}
		return convertView;
	}

	static class ViewHolder1 {
		TextView tv_name;
		TextView tv_time;
		Button btn_play;
	}

	static class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_time;
		TextView tv_redNo;
	}
}
