package com.evnedor.dtactivities.adapter;

import android.content.Context;

import com.evnedor.base.model.ActiveModel;

import java.util.List;

/**
 * The activity rows of ActivitiesActivity, which swaps the list it shows (setList).
 */
public class ActivitiesAdapter extends ActiveAdapter {

	public ActivitiesAdapter(Context context, List<ActiveModel> list) {
		super(context, list);
	}

	public void setList(List<ActiveModel> list) {
		this.list = list;
	}
}
