package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows (RadioGroup only takes direct children):
 * every RadioButton inside it belongs to the group, checking one unchecks the others, and the
 * listener hears the id of the newly checked button.
 */
public class MutilRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MutilRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;
	private boolean notify = true;

	private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				check(button.getId());
			}
		}
	};

	public MutilRadioGroup(Context context) {
		super(context);
	}

	public MutilRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/** Checks the button of that id, unchecking the others, without telling the listener. */
	public void setCheckWithoutNotification(int id) {
		notify = false;
		check(id);
		notify = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		attach(this);
	}

	private void attach(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(buttonListener);
			} else if (child instanceof ViewGroup) {
				attach((ViewGroup) child);
			}
		}
	}

	private void check(int id) {
		setChecked(this, id);
		if (notify && listener != null) {
			listener.onCheckedChanged(this, id);
		}
	}

	private void setChecked(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setOnCheckedChangeListener(null);
				button.setChecked(button.getId() == id);
				button.setOnCheckedChangeListener(buttonListener);
			} else if (child instanceof ViewGroup) {
				setChecked((ViewGroup) child, id);
			}
		}
	}
}
