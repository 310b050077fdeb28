/*
 * Binds each BusInfo to a collection-style row. The row layout is inflated once per view and
 * reused, and only the two texts are rebound per position.
 */
package com.evnedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.dtbus.R;
import com.evnedor.model.BusInfo;

import java.util.List;

/**
 * The lines through a station: each row shows the line's name and its two ends.
 */
public class BusLineAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BusInfo> list;

	public BusLineAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Stores the reference only; redrawing needs notifyDataSetChanged from the caller, and a null
	 * list counts as empty.
	 */
	public void setData(List<BusInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_busline_collection, parent, false);
			// Set only on inflation: every row uses the same icon, so recycled views already have
			// it.
			convertView.findViewById(R.id.iv_collect).setBackgroundResource(R.drawable.dt_standard_bus_line);
		}
		BusInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getFirstAndEnd());
		return convertView;
	}
}
