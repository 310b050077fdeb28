/*
 * Holds one question row's view references, so code that reuses the row can reach them from its
 * tag without searching the layout again. Every field is a view and nothing else is stored. Each
 * is set and read through a plain getter and setter with no checks, so a getter returns null until
 * its setter has run.
 */
package com.evnedor.dtpolitics.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyGallery;

/**
 * The views of one question row of WenZhengAdapter (layout wenzheng_index_list), kept in the row's
 * tag.
 */
public class WenZhengIndexViewHolder {
	/**
	 * The fields keep the spellings of the views they hold, such as Repley and TxtWZD, and the
	 * getters and setters use the same spelling, so a rename must change all three together.
	 */
	private ImageView Repley_iv;
	private CircularImage User_logo;
	private TextView TxtTitle;
	private LinearLayout Ll_item;
	private TextView Repley_tv;
	private TextView TxtWenZhengType;
	private TextView TxtWenZhengDepartment;
	private TextView TxtTime;
	private TextView TxtComments;
	private TextView User_name;
	/**
	 * gItem holds a MyGallery; every other field is an image, a text, a circular image or a
	 * layout.
	 */
	private MyGallery gItem;
	private TextView TxtWZD;

	public ImageView getRepley_iv() {
		return Repley_iv;
	}

	public void setRepley_iv(ImageView repley_iv) {
		Repley_iv = repley_iv;
	}

	public CircularImage getUser_logo() {
		return User_logo;
	}

	public void setUser_logo(CircularImage user_logo) {
		User_logo = user_logo;
	}

	public TextView getTxtTitle() {
		return TxtTitle;
	}

	public void setTxtTitle(TextView txtTitle) {
		TxtTitle = txtTitle;
	}

	public LinearLayout getLl_item() {
		return Ll_item;
	}

	public void setLl_item(LinearLayout ll_item) {
		Ll_item = ll_item;
	}

	public TextView getRepley_tv() {
		return Repley_tv;
	}

	public void setRepley_tv(TextView repley_tv) {
		Repley_tv = repley_tv;
	}

	public TextView getTxtWenZhengType() {
		return TxtWenZhengType;
	}

	public void setTxtWenZhengType(TextView txtWenZhengType) {
		TxtWenZhengType = txtWenZhengType;
	}

	public TextView getTxtWenZhengDepartment() {
		return TxtWenZhengDepartment;
	}

	public void setTxtWenZhengDepartment(TextView txtWenZhengDepartment) {
		TxtWenZhengDepartment = txtWenZhengDepartment;
	}

	public TextView getTxtTime() {
		return TxtTime;
	}

	public void setTxtTime(TextView txtTime) {
		TxtTime = txtTime;
	}

	public TextView getTxtComments() {
		return TxtComments;
	}

	public void setTxtComments(TextView txtComments) {
		TxtComments = txtComments;
	}

	public TextView getUser_name() {
		return User_name;
	}

	public void setUser_name(TextView user_name) {
		User_name = user_name;
	}

	public MyGallery getgItem() {
		return gItem;
	}

	public void setgItem(MyGallery gItem) {
		this.gItem = gItem;
	}

	public TextView getTxtWZD() {
		return TxtWZD;
	}

	public void setTxtWZD(TextView txtWZD) {
		TxtWZD = txtWZD;
	}
}
