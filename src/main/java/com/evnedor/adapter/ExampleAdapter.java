/*
 * Backs an animated expandable list of transfer plans for the HuanChengDetails screen: each group
 * is one FangAnModel and its children are the pieces of its steps string split on semicolons.
 * setData stores the list and then marks every plan whose uid matches a row in the DAO's table as
 * collected, so the DAO must be ready before setData runs. Group rows show the plan number and
 * transfer count, and child rows show one step with an icon picked from its text. getChild,
 * getRealChildrenCount and getRealChildView each split the same string the same way, so they agree
 * on the count and order of children.
 */
package com.evnedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.activity.HuanChengDetails;
import com.evnedor.base.view.AnimatedExpandableListView;
import com.evnedor.dtbus.R;
import com.evnedor.model.FangAnModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	private HuanChengDetails context;
	private LayoutInflater inflater;
	private List<FangAnModel> list;
	private RuntimeExceptionDao<FangAnModel, String> dao;

	public ExampleAdapter(HuanChengDetails context,
			RuntimeExceptionDao<FangAnModel, String> dao) {
		this.context = context;
		this.dao = dao;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Compares every stored plan with every plan in the list by uid, so the work grows with the
	 * product of both sizes. Matches are only set to true here, never reset, and nothing happens
	 * when the table does not exist.
	 */
	private void setCollection() {
		if (dao.isTableExists()) {
			List<FangAnModel> clist = dao.queryForAll();
			if (clist != null && clist.size() >= 0) {
				for (FangAnModel model : clist) {
					for (FangAnModel m : list) {
						if (m.getUid().equals(model.getUid())) {
							m.setCollect(true);
						}
					}
				}
			}
		}
	}

	public void setData(List<FangAnModel> list) {
		// The list is kept by reference, so the collected flags are written onto the caller's own
		// model objects.
		this.list = list;
		setCollection();
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		FangAnModel model = list.get(groupPosition);
		// For example "步行到A;乘坐1路;步行到B" gives three children, and childPosition 1 returns "乘坐1路".
		// Java's split drops trailing empty pieces, so "a;b;" yields two.
		String[] steps = model.getSteps().split(";");
		return steps[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int position) {
		return list.get(position);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewHolder1 holder1;
		final FangAnModel model = list.get(position);
		if (convertView == null) {
			holder1 = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_huancheng, parent,
					false);
			holder1.tv_fangan = (TextView) convertView
					.findViewById(R.id.tv_fangan);
			holder1.tv_center = (TextView) convertView
					.findViewById(R.id.tv_center);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}
		// Plans are numbered from 1 by position, so the label follows list order, not any id.
		holder1.tv_fangan.setText("方案" + (position + 1));
		// getTimer supplies the number placed between 换乘 and 次.
		holder1.tv_center.setText("换乘" + model.getTimer() + "次");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ViewHolder2 holder2;
		if (convertView == null) {
			holder2 = new ViewHolder2();
			convertView = inflater
					.inflate(R.layout.item_step, parent, false);
			holder2.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
			holder2.iv_collect = (ImageView) convertView
					.findViewById(R.id.iv_collect);
			holder2.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) convertView.getTag();
		}
		FangAnModel model = list.get(groupPosition);
		String[] steps = model.getSteps().split(";");
		// The texts are checked in order, so a step containing both 步行 and 乘坐 gets the walk icon.
		if (steps[childPosition].contains("步行")) {
			holder2.iv_logo.setImageDrawable(context.getResources().getDrawable(
					R.drawable.dt_standard_bus_walk));
		} else if (steps[childPosition].contains("乘坐")) {
			holder2.iv_logo.setImageDrawable(context.getResources().getDrawable(
					R.drawable.dt_standard_bus_1));
		}
		holder2.tv_step.setText(steps[childPosition]);
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		FangAnModel model = list.get(groupPosition);
		String[] steps = model.getSteps().split(";");
		// This count must match the number of pieces getRealChildView indexes into, which holds
		// because both use the same split.
		return steps.length;
	}

	static class ViewHolder1 {
		TextView tv_fangan, tv_center;

	}

	static class ViewHolder2 {
		TextView tv_step, tv_collect;
		ImageView iv_collect, iv_logo;
		RelativeLayout collect;
	}

}
