/*
 * Binds a list of areas to rows that show only each area's name. It uses the same row layout as
 * the area picker's list but fills only the title, and it reuses recycled rows.
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.model.ProvinceAreaModel;

import java.util.List;

/**
 * The areas of one level below the first: a row of each area's name.
 */
public class ProvinceAreaLeaterAdapter extends BaseAdapter {
	private Context context;
	private List<ProvinceAreaModel> list;

	public ProvinceAreaLeaterAdapter(Context context, List<ProvinceAreaModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
			// Inflating against the parent without attaching keeps the layout's own parameters for
			// the list row.
			convertView = LayoutInflater.from(context).inflate(R.layout.wenzheng_province_area_leater_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getPoliticsAreaName());
		return convertView;
	}
}
