/*
 * Lists a live's play lines as TextViews in the player's grid. selectItem stores one position, and
 * each getView marks only that row as selected. selected starts at -1, so no row is marked before
 * the first pick, and selectItem by itself does not redraw.
 */
package com.evnedor.base.livelib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveLineModel;

import java.util.List;

/**
 * The play lines of a live in the player's line grid; the line picked last is highlighted.
 */
public class PlayLineAdapter extends BaseAdapter {

	private List<LiveLineModel> list;
	private LayoutInflater inflater;
	private int selected = -1;

	public PlayLineAdapter(List<LiveLineModel> list, LayoutInflater inflater) {
		this.list = list;
		this.inflater = inflater;
	}

	public void selectItem(int position) {
		selected = position;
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
			convertView = inflater.inflate(R.layout.item_play_line, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_line_name);
		String lineName = list.get(position).getLineName();
		// A line with a null or empty name is labelled by its 1-based position: the third row
		// reads 线路3.
		name.setText(lineName == null || lineName.length() == 0 ? "线路" + (position + 1) : lineName);
		// This is set on every bind, so a recycled view loses a highlight left from its old
		// position.
		name.setSelected(position == selected);
		return convertView;
	}
}
