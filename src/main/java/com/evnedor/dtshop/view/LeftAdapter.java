/*
 * Lists city areas in the filter panel. TextAdapter does the rows, selection and taps, and this
 * subclass only supplies each row's text, which is the area's AreaName.
 */
package com.evnedor.dtshop.view;

import android.content.Context;

import com.evnedor.dtshop.adapter.TextAdapter;
import com.evnedor.dtshop.model.GoodsAreaListModel;

import java.util.List;

/**
 * The area filter list, showing each area's name.
 */
public class LeftAdapter extends TextAdapter {

	private final List<GoodsAreaListModel> list;

	public LeftAdapter(Context context, List<GoodsAreaListModel> list, int selectedDrawable, int normalDrawable) {
		super(context, list, selectedDrawable, normalDrawable);
		this.list = list;
	}

	@Override
	protected String getText(int position) {
		return list.get(position).getAreaName();
	}
}
