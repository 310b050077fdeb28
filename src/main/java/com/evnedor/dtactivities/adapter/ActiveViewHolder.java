/*
 * Plain holder for the five widgets of one activity row, each reached through a getter and setter
 * pair, with no other logic; every field stays null until its setter is called.
 */
package com.evnedor.dtactivities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ActiveViewHolder {
	private ImageView imgActive;
	private ImageView imgState;
	private TextView activeName;
	private TextView txtEndTime;
	private TextView txtLox;

	public TextView getActiveName() {
		return activeName;
	}

	public void setActiveName(TextView activeName) {
		this.activeName = activeName;
	}

	public ImageView getImgActive() {
		return imgActive;
	}

	public void setImgActive(ImageView imgActive) {
		this.imgActive = imgActive;
	}

	public ImageView getImgState() {
		return imgState;
	}

	public void setImgState(ImageView imgState) {
		this.imgState = imgState;
	}

	public TextView getTxtEndTime() {
		return txtEndTime;
	}

	public void setTxtEndTime(TextView txtEndTime) {
		this.txtEndTime = txtEndTime;
	}

	public TextView getTxtLox() {
		return txtLox;
	}

	public void setTxtLox(TextView txtLox) {
		this.txtLox = txtLox;
	}

}
