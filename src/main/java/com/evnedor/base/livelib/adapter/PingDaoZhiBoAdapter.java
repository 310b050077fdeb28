/*
 * Feeds a ListView with LiveChannelModel rows. getView inflates item_pingdao_live once per row
 * view and keeps its three children in a holder stored as the view's tag. It binds the channel
 * picture and logo through LoadImageTool and sets the name as text. The adapter holds the caller's
 * list, and setList only swaps that reference.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.CircularImage;

import java.util.List;

/**
 * TV channel rows of the live hub: the channel's picture, its logo and its name.
 */
public class PingDaoZhiBoAdapter extends BaseAdapter {

	private Context context;
	private List<LiveChannelModel> list;

	public PingDaoZhiBoAdapter(Context context, List<LiveChannelModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * There is no notifyDataSetChanged here; the caller must call it after swapping the list.
	 */
	public void setList(List<LiveChannelModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView are asked only for positions below this
		// count.
		return list == null ? 0 : list.size();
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
		PingDaoLiveViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pingdao_live, parent, false);
			holder = new PingDaoLiveViewHolder();
			holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
			holder.video_head_img = (CircularImage) convertView.findViewById(R.id.video_head_img);
			holder.video_name = (TextView) convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so the findViewById lookups are skipped.
			holder = (PingDaoLiveViewHolder) convertView.getTag();
		}
		LiveChannelModel model = list.get(position);
		LoadImageTool.loadimage(model.getLiveImageUrl(), holder.video_img);
		LoadImageTool.loadimage(model.getLiveVideoLogo(), holder.video_head_img);
		holder.video_name.setText(model.getLiveChannelName());
		return convertView;
	}
}
