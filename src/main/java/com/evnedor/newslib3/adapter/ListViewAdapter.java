/*
 * Adapts a list of MoreChannelModel into list rows that show each channel's name and English name,
 * on a background colour picked from an eight-colour cycle by row position.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.utils.ColorCollects;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.model.MoreChannelModel;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Holder vh = null;
	private Context context;
	private int num = 0;
	private List<MoreChannelModel> list;
	public ListViewAdapter(Context context, List<MoreChannelModel> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, so the list must not be null.
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		public TextView title_name;
		public LinearLayout relative_item;
		public TextView title_englishnames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and stores its Holder as the view's tag; nothing is read
		// back from convertView.
		vh = null;

		vh = new Holder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.pindaoactivity_main_item, null);
		vh.title_name = (TextView) convertView
				.findViewById(R.id.title_names);
		vh.relative_item = (LinearLayout) convertView
				.findViewById(R.id.relative_item);
		vh.title_englishnames = (TextView) convertView
				.findViewById(R.id.title_englishnames);

		convertView.setTag(vh);
		String name = list.get(position).getChannelName();
		// Colours repeat every eight rows: position 10 takes ColorCollects colour 2, the same as
		// position 2.
		vh.relative_item.setBackgroundColor(ColorCollects
				.getColor(position % 8));
		vh.title_name.setText(name);
		String englishname = list.get(position).getEnChName();
		// An empty English name shows "Columns" instead; getEnChName must not return null, since
		// equals is called on its result.
		if (!englishname.equals(""))
			vh.title_englishnames.setText(englishname);
		else
			vh.title_englishnames.setText("Columns");
		return convertView;
	}

}
