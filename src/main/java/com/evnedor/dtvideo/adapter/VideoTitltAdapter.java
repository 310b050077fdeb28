/*
 * Serves a list of kept channels to a grid. Each cell shows the channel name on one of eight
 * rotating colours. The DragGridBaseAdapter calls move an entry within the shared list and hide
 * the cell being dragged.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.adapter.DragGridBaseAdapter;
import com.evnedor.base.utils.ColorCollects;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.VideoUserChannelModel;

import java.util.List;

/**
 * The channel editor's drag-sortable grid of the channels kept (the video counterpart of
 * newslib3's TitltAdapter): a drag reorders the list itself, and the cell being dragged is hidden.
 */
public class VideoTitltAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private Context context;
	/**
	 * This is the caller's own list, not a copy, so reorderItems changes the order the caller
	 * sees.
	 */
	private List<VideoUserChannelModel> list;
	private int mHidePosition;

	public VideoTitltAdapter(Context context, List<VideoUserChannelModel> list) {
		this.context = context;
		this.list = list;
		// Starting at list.size(), one past the last position, hides no cell until setHideItem is
		// called.
		mHidePosition = list.size();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoUserChannelModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no recycled cell
		// keeps an earlier INVISIBLE state. position % 8 cycles the colours, so index 8 gets
		// colour 0 again.
		View view = LayoutInflater.from(context).inflate(R.layout.pindaoactivity_main_item, null);
		((TextView) view.findViewById(R.id.title_names)).setText(list.get(position).getName());
		((LinearLayout) view.findViewById(R.id.relative_item)).setBackgroundColor(ColorCollects.getColor(position % 8));
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Removes the entry, then inserts it at the new position: moving 1 to 3 in [A,B,C,D] gives
		// [A,C,D], then [A,C,D,B]. This does not notify the grid; the next redraw, such as the one
		// in setHideItem, shows the change.
		VideoUserChannelModel moved = list.remove(oldPosition);
		list.add(newPosition, moved);
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// Redraws the grid so the newly hidden position goes invisible and the previous one shows
		// again.
		notifyDataSetChanged();
	}
}
