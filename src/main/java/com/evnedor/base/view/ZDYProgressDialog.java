/*
 * Wraps a Dialog in MyDialogStyle that shows the loading layout with an optional title.
 * createDialog must run before showDialog or dismissDialog, since both call the dialog field
 * directly. setDialog can replace the dialog.
 */
package com.evnedor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;

public class ZDYProgressDialog {

	private Context context;

	private Dialog dialog;

	private TextView tv_loading_title;

	public ZDYProgressDialog(Context context) {
		super();
		this.context = context;
	}

	public void createDialog(String title) {
		dialog = new Dialog(context, R.style.MyDialogStyle);
		View v = View.inflate(context, R.layout.loading, null);// 得到加载view
		tv_loading_title = (TextView) v.findViewById(R.id.tv_loading_title);// 提示文字
		// A null or empty title keeps whatever text the loading layout already has.
		if (title != null && !"".equals(title)) {
			tv_loading_title.setText(title);
		}
		dialog.setContentView(v);
	}

	public void showDialog() {
		dialog.show();
	}
	
	public void dismissDialog(){
		dialog.dismiss();
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

}
