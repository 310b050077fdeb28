/*
 * Lists goods categories in a filter panel. TextAdapter does the rows, selection and taps, and
 * this subclass only supplies each row's text, which is the category's GoodsTypeName.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;

import com.evnedor.dtshop.model.GoodsTypeModel;

import java.util.List;

/**
 * A filter list of goods categories, showing each category's name.
 */
public class MiddleAdapter extends TextAdapter {

	private final List<GoodsTypeModel> list;

	public MiddleAdapter(Context context, List<GoodsTypeModel> list, int selectedDrawable, int normalDrawable) {
		super(context, list, selectedDrawable, normalDrawable);
		this.list = list;
	}

	@Override
	protected String getText(int position) {
		return list.get(position).getGoodsTypeName();
	}
}
