/*
 * Carries five views of an active item through getters and setters: the images imgActive and
 * imgState and the text views activeName, txtEndTime and txtLox. None is looked up here, so each
 * is null until set, and a getter hands back exactly the stored reference.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ActiveViewHolder3 {
	private ImageView imgActive;
	private TextView activeName;
	private ImageView imgState;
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
