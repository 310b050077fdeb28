package com.evnedor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;

/**
 * A small waiting dialog: a spinner with a line of text, set by setMessage.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.loading);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.tv_loading_title)).setText(message);
	}
}
