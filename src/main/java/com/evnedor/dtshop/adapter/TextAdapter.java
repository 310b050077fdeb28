/*
 * Backs a filter list whose rows are plain TextViews. getView builds a padded grey TextView once
 * per recycled view, then sets the size, the text from getText (subclasses override it to pick a
 * field) and the background chosen by whether the row is selectedPos. A tap moves the selection
 * through setSelectedPosition, which redraws the list, and then calls the listener.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnedor.base.utils.DensityUtil;

import java.util.List;

/**
 * One line of text per item for a filter list. The selected row gets the selected background, the
 * others the normal one; a tap selects the row and reports it to the listener.
 */
public class TextAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context context;
	private final List<?> list;
	private final int selectedDrawable, normalDrawable;
	/**
	 * -1 matches no row, so no row starts selected.
	 */
	private int selectedPos = -1;
	private float textSize = 14;
	private OnItemClickListener listener;

	public TextAdapter(Context context, List<?> list, int selectedDrawable, int normalDrawable) {
		this.context = context;
		this.list = list;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/** The text shown for one item. */
	protected String getText(int position) {
		return String.valueOf(list.get(position));
	}

	public void setTextSize(int sp) {
		this.textSize = sp;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * Changes the selection without notifyDataSetChanged, so rows already drawn keep their old
	 * background until the list is next redrawn.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			int pad = DensityUtil.dip2px(context, 12);
			view.setPadding(pad, pad, pad, pad);
			view.setTextColor(0xff333333);
		}
		// The size is applied on every bind, so a setTextSize call reaches recycled rows as they
		// are shown again.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setText(getText(position));
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		// A new listener is set on each bind, so a recycled view reports the position it now
		// shows, not the one it was built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
