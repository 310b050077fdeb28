/*
 * Lays out one equal-width ToggleButton per panel given to setValue and keeps at most one panel
 * open, in a PopupWindow anchored under the bar. openPosition records the open tab, or -1 for
 * none. open closes any other panel first, and onPressBack dismisses the popup, unchecks the tab
 * and returns whether it did so, which lets a back handler consume the key only when a panel was
 * closed.
 */
package com.evnedor.dtshop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A bar of tabs, one per filter panel. Tapping a tab drops its panel down below the bar; tapping
 * it again, or back, closes it.
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<ToggleButton> toggles = new ArrayList<ToggleButton>();
	private ArrayList<View> panels = new ArrayList<View>();
	private PopupWindow popup;
	private int openPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		removeAllViews();
		toggles.clear();
		// Keeps the caller's list itself. titles needs at least as many entries as views, since
		// titles.get(i) runs once for each view.
		panels = views;
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			ToggleButton toggle = new ToggleButton(getContext());
			toggle.setGravity(Gravity.CENTER);
			toggle.setText(titles.get(i));
			// Null on and off texts make the ToggleButton keep its title whether it is checked or
			// not.
			toggle.setTextOn(null);
			toggle.setTextOff(null);
			toggle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openPosition == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			// Width 0 with weight 1 splits the bar evenly; with 3 panels each tab takes a third.
			addView(toggle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			toggles.add(toggle);
		}
	}

	private void open(int position) {
		onPressBack();
		View panel = panels.get(position);
		// A view can have only one parent, and a panel shown before still sits in the earlier
		// popup's container. It is detached before a new PopupWindow takes it.
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.showAsDropDown(this);
		openPosition = position;
		toggles.get(position).setChecked(true);
	}

	public void setTitle(String title, int position) {
		// Positions at or beyond the tab count are ignored, so a title for a tab that doesn't
		// exist is dropped.
		if (position < toggles.size()) {
			toggles.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position < toggles.size() && toggles.get(position).getText() != null) {
			return toggles.get(position).getText().toString();
		}
		return "";
	}

	/** Closes the open panel; true if one was open. */
	public boolean onPressBack() {
		if (openPosition < 0) {
			return false;
		}
		// Uncheck the tab before openPosition is reset, while it still points at the open tab.
		toggles.get(openPosition).setChecked(false);
		openPosition = -1;
		if (popup != null) {
			popup.dismiss();
		}
		return true;
	}
}
