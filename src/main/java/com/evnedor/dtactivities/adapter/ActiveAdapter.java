/*
 * Binds each ActiveModel of a list to a recycled item_active row. A new row looks up its four
 * views once and keeps them in an ActiveViewHolder stored as the row's tag. The adapter reads the
 * list it was given on every call, so changes to that list show once the list view redraws.
 */
package com.evnedor.dtactivities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.model.ActiveModel;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtactivities.R;

import java.util.List;

/**
 * Rows of the activity list (ActiveActivity): logo, name, time span and place of each
 * ActiveModel, held in an ActiveViewHolder. Shows the list it was given, as it changes.
 */
public class ActiveAdapter extends BaseAdapter {
	private Context context;
	protected List<ActiveModel> list;

	public ActiveAdapter(Context context, List<ActiveModel> list) {
		this.context = context;
		// Keeps the caller's list reference rather than a copy; a null list makes an empty
		// adapter.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActiveViewHolder holder;
		// Only a new row inflates and looks up its views; a recycled row reuses the holder in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_active, parent, false);
			holder = new ActiveViewHolder();
			holder.setImgActive((ImageView) convertView.findViewById(R.id.imgActive));
			holder.setActiveName((TextView) convertView.findViewById(R.id.activeName));
			holder.setTxtEndTime((TextView) convertView.findViewById(R.id.txtEndTime));
			holder.setTxtLox((TextView) convertView.findViewById(R.id.txtLox));
			convertView.setTag(holder);
		} else {
			holder = (ActiveViewHolder) convertView.getTag();
		}
		ActiveModel model = list.get(position);
		// Every field is set on every bind, including for recycled rows, so no row keeps another
		// model's values.
		LoadImageTool.loadimage(model.getActiveLogo(), holder.getImgActive());
		holder.getActiveName().setText(model.getActiveName());
		// Joins the begin and end strings with a dash after a fixed label, as label + begin + "—"
		// + end.
		holder.getTxtEndTime().setText("活动时间:" + model.getBeginDate() + "—" + model.getEndDate());
		holder.getTxtLox().setText(model.getActiveAdress());
		return convertView;
	}
}
