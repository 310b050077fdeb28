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
 * The area picker's list, in the order given: each row shows the area's name, under the letter of
 * its pinyin (EnName) where that letter starts; the side bar finds a letter's first row.
 */
public class ProvinceAreaAdapter extends BaseAdapter {
	private Context context;
	private List<ProvinceAreaModel> list;

	public ProvinceAreaAdapter(Context context, List<ProvinceAreaModel> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows another list (the filtered one). */
	public void updateListView(List<ProvinceAreaModel> list) {
		this.list = list;
		notifyDataSetChanged();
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

	/** The first row whose letter is the given one, or -1. */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getCount(); i++) {
			if (letter(i) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	private char letter(int position) {
		String enName = list.get(position).getEnName();
		char c = enName == null || enName.isEmpty() ? '#' : Character.toUpperCase(enName.charAt(0));
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wenzheng_province_area_leater_item, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		boolean first = position == 0 || letter(position - 1) != letter(position);
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(String.valueOf(letter(position)));
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getPoliticsAreaName());
		return convertView;
	}
}
