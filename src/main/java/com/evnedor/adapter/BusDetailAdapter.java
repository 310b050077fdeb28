/*
 * Binds each BusStation to an inflated station row showing its title; the list is set from outside
 * and read directly by position.
 */
package com.evnedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.evnedor.dtbus.R;

import java.util.List;

/**
 * The stations of a bus line, in order. Each row's iv_logo starts as dt_standard_bus_0; the screen
 * marks the tapped station on it.
 */
public class BusDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BusLineResult.BusStation> list;

	public BusDetailAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<BusLineResult.BusStation> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list, before setData, counts as empty.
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
		// The icon is reset on every bind, not only at inflation, because a recycled row may still
		// carry the mark set for another station.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bus_station, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_logo)).setImageResource(R.drawable.dt_standard_bus_0);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getTitle());
		return convertView;
	}
}
