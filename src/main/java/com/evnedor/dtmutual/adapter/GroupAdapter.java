/*
 * Shows a list of Professioner entries as rows of plain text, one professioner name per row,
 * reusing the row views the list hands back.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Professioner;

import java.util.List;

/**
 * The experts to address a question to, one name a row, in the chooser of PushMutual.
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<Professioner> list;

	public GroupAdapter(Context context, List<Professioner> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not an id taken from the professioner.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when there is no recycled row; the name below is set on every
		// call because a recycled row still shows its previous name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupItem)).setText(list.get(position).getProfessionerName());
		return convertView;
	}
}
