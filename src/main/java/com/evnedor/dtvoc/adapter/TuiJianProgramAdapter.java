/*
 * Shows recommended programmes in a list widget. setData only stores the list, and getCount
 * reports its size. getView reuses row views through a holder kept in each view's tag, loads the
 * programme's logo and corner badge images and sets its name.
 */
package com.evnedor.dtvoc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.model.TuiJianProgram;

import java.util.List;

/**
 * Rows of recommended programmes: the programme's logo, its corner badge (ProgramHornLogo) and
 * its name.
 */
public class TuiJianProgramAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TuiJianProgram> list;

	public TuiJianProgramAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Only the reference is stored and nothing asks the widget to redraw, so a caller that swaps
	 * lists must still call notifyDataSetChanged.
	 */
	public void setData(List<TuiJianProgram> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Before setData runs the list is null, and it counts as zero rows, so getItem and getView
		// are never asked for a row.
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
		ViewHolder holder;
		// A row view is inflated only once and its holder is stored in the tag; a recycled view
		// hands back that holder, so the view lookups are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dianbo_program, parent, false);
			holder = new ViewHolder();
			holder.video_head_img = convertView.findViewById(R.id.video_head_img);
			holder.video_img = convertView.findViewById(R.id.video_img);
			holder.video_name = convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again on each call, because a recycled view still shows the previous
		// row's images and name.
		TuiJianProgram program = list.get(position);
		LoadImageTool.loadimage(program.getProgramLogo(), holder.video_head_img);
		LoadImageTool.loadimage(program.getProgramHornLogo(), holder.video_img);
		holder.video_name.setText(program.getProgramName());
		return convertView;
	}
}
