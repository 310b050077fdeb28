/*
 * Shows Cooperation entries as text rows with an icon that appears only when the entry's isPro
 * value is "1". getView inflates each row once and keeps its views in a ViewHolder_Cooper tag for
 * reuse. setData replaces the list without notifying the list view.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Cooperation;

import java.util.List;

public class CooperationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List list;

	public CooperationAdapter(Context context, List list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here; an empty list simply yields no rows.
		return list.size();
	}
	
	public void setData(List list){
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_Cooper holder;
		if (convertView == null) {
			holder = new ViewHolder_Cooper();
			convertView = mInflater.inflate(R.layout.item_cooperation_list,
					null);
			holder.cooper_state = (ImageView) convertView
					.findViewById(R.id.cooper_state);
			holder.cooper_title = (TextView) convertView
					.findViewById(R.id.cooper_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_Cooper) convertView.getTag();
		}

		Cooperation cooper = (Cooperation) list.get(position);

		holder.cooper_title.setText(cooper.getCooperationContent());

		// Any value other than "1", such as "0", hides the icon, and setting both states clears
		// what a recycled row showed.
		if (cooper.getIsPro().equalsIgnoreCase("1")) {
			holder.cooper_state.setVisibility(View.VISIBLE);
		} else {
			holder.cooper_state.setVisibility(View.GONE);
		}

		return convertView;
	}

}
