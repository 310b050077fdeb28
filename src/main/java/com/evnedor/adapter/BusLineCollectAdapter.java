/*
 * Feeds one list view from whichever of three collections was last supplied, choosing by a type
 * code: 1 for bus lines, 2 for stations, 3 for route plans. Each setter stores its list and
 * overwrites the shared type, so the most recent setter decides what getCount, getItem and getView
 * read, while the other lists stay stored but unused. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag.
 */
package com.evnedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusInfo;
import com.evnedor.model.FangAnModel;
import com.evnedor.model.ZhanDianInfo;

import java.util.List;

public class BusLineCollectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BusInfo> list;
	private List<ZhanDianInfo> zhanList;
	private List<FangAnModel> fanglist;
	/**
	 * Selects the active list; any value other than 1, 2 or 3 makes the adapter report zero rows.
	 */
	private int type;

	public BusLineCollectAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setData(List<BusInfo> list, int type) {
		this.list = list;
		this.type = type;
	}

	public void setZhanDianData(List<ZhanDianInfo> list, int type) {
		this.zhanList = list;
		this.type = type;
	}

	public void setFangAn(List<FangAnModel> list, int type) {
		this.fanglist = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The count comes from the list matching type, so that list must have been set for types 1
		// to 3; for example type 2 with five stations gives 5.
		return type == 1 ? list.size() : (type == 2 ? zhanList.size() : (type == 3 ? fanglist
				.size() : 0));
	}

	@Override
	public Object getItem(int position) {
		// For an unknown type this returns the boxed Integer 0 instead of an item.
		return type == 1 ? list.get(position) : (type == 2 ? zhanList
				.get(position) : (type == 3 ? fanglist.get(position) : 0));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated with attachToRoot false so the list attaches it itself; a recycled
		// row brings its holder from the tag, skipping the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_busline_collection,
					parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_collect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case 1:
			BusInfo model = list.get(position);
			// Names already containing 路 are shown as city plus name; others get 路 appended, so a
			// name "12" is shown as the city followed by "12路".
			if (model.getName().contains("路")) {
				holder.tv_name.setText(API.city + model.getName());
			} else {
				holder.tv_name.setText(API.city + model.getName() + "路");
			}
			holder.tv_time.setText("起点站首末车时间:" + model.getStartTime() + "-"
					+ model.getEndTime());
			holder.iv_logo.setBackgroundResource(R.drawable.dt_standard_bus_line);
			break;
		case 2:
			ZhanDianInfo zmodel = zhanList.get(position);
			holder.tv_name.setText(zmodel.getStation());
			holder.tv_time.setText(zmodel.getNames());
			holder.iv_logo.setBackgroundResource(R.drawable.dt_standard_bus_site);
			break;
		case 3:
			FangAnModel fangAnModel = fanglist.get(position);
			holder.tv_name.setText(fangAnModel.getStart() + "-"
					+ fangAnModel.getEnd());
			// The time text is cleared because a recycled row may still hold a bus line's time.
			holder.tv_time.setText("");
			holder.iv_logo.setBackgroundResource(R.drawable.dt_standard_bus_start);
			break;
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_time;
		ImageView iv_logo;
	}

}
