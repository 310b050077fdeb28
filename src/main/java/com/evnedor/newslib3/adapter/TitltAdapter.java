/*
 * Backs a drag-sortable grid of user channels through the DragGridBaseAdapter callbacks. A drag
 * moves an item with reorderItems, and setHideItem marks one position to be drawn invisible and
 * then redraws the grid. Row colours depend on num, state carried from one getView call to the
 * next and reset by each notifyDataSetChanged, so a row's colour depends on which grey rows were
 * drawn before it since the last reset.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.adapter.DragGridBaseAdapter;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.utils.ColorCollects;
import com.evnedor.newslib3.R;

import java.util.Collections;
import java.util.List;

/**
 * Drag-sortable channel grid. Items whose IsDel is "True" are drawn grey; the others take colours
 * counted from the last grey item, and from the start when there is none.
 */
public class TitltAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private Holder vh = null;
	private Context context;
	private int mHidePosition;
	/** The latest grey position; -1 while there is none, so colours count from the start. */
	private int num = -1;
	private List<UserChannelModel> list;
	public TitltAdapter(Context context, List<UserChannelModel> list) {
		this.context = context;
		this.list = list;
		// Starting at list.size(), one past the last index, hides no item until setHideItem is
		// called.
		mHidePosition = list.size();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserChannelModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		public TextView title_name;
		public LinearLayout relative_item;
		public TextView english_title_name;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		vh = null;
		vh = new Holder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.pindaoactivity_main_item, null);
		vh.title_name = (TextView) convertView.findViewById(R.id.title_names);
		vh.relative_item = (LinearLayout) convertView
				.findViewById(R.id.relative_item);
		vh.english_title_name = (TextView) convertView
				.findViewById(R.id.title_englishnames);
		convertView.setTag(vh);
		String name = list.get(position).getChannelName();
		String englishname = list.get(position).getEnChName();
		if ("True".equals(list.get(position).getIsDel())) {
			vh.title_name.setTextColor(Color.parseColor("#ffffff"));
			vh.relative_item.setBackgroundColor(Color.parseColor("#c0c0c0"));
			vh.english_title_name.setTextColor(Color.parseColor("#ffffff"));

			// Later non-grey rows count their colour from here: with grey rows at 0 and 1,
			// position 2 takes colour (2 - 2) % 8 = 0 and position 5 takes colour 3.
			num = position;
		} else {
			vh.relative_item.setBackgroundColor(ColorCollects
					.getColor((position - (num + 1)) % 8));
			vh.title_name.setTextColor(Color.parseColor("#000000"));
			vh.english_title_name.setTextColor(Color.parseColor("#999999"));
		}

		vh.title_name.setText(name);
		if (!englishname.equals(""))
			vh.english_title_name.setText(englishname);
		else
			vh.english_title_name.setText("Columns");

		// The row is still built and bound but made invisible, which leaves its cell empty.
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Resets num so the colour count restarts from the start on each redraw.
		num = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Adjacent swaps shift every item between the two positions by one place: moving 1 to 3
		// swaps (1,2) and then (2,3), so the items that were at 2 and 3 end up at 1 and 2.
		UserChannelModel temp = list.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		// When oldPosition equals newPosition no swap runs, and this set puts the item back in its
		// own place.
		list.set(newPosition, temp);
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// Redrawing through the overridden notifyDataSetChanged also resets num.
		notifyDataSetChanged();
	}
}
