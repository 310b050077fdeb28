/*
 * Lists channel names from VideoMoreChannelModel and gives each row a background color picked from
 * ColorCollects by its position.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.utils.ColorCollects;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.VideoMoreChannelModel;

import java.util.List;

/**
 * 栏目适配器
 */
public class VideoListViewAdapter extends BaseAdapter	{
	private Context context;
	private List<VideoMoreChannelModel> list;
	
	
	public VideoListViewAdapter(
			Context context, List<VideoMoreChannelModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch the model through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		Holder vh =new Holder();
		// A fresh row is inflated on every call and convertView is never reused, so the Holder set
		// as the tag is not read back here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.pindaoactivity_main_item, null);
		vh.title_name=(TextView) view.findViewById(R.id.title_names);
		vh.relative_item=(LinearLayout)view.findViewById(R.id.relative_item);
		view.setTag(vh);
		String name=list.get(position).getName();
		vh.title_name.setText(name);
		// Colors repeat every eight rows: position 10 uses index 10 % 8 = 2, the same as position
		// 2.
		vh.relative_item.setBackgroundColor(ColorCollects.getColor(position%8));
		return view;

	}
	
	public class Holder{
		public TextView title_name;
		public LinearLayout relative_item;		
	}
}
