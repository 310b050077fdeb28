/*
 * Carries the title, image and subscript views of one ad item through getters and setters, like
 * ADViewHolder1 but with no summary view. The holder finds no views, so every field stays null
 * until its setter stores one.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ADViewHolder2 {
	private TextView txtADBigTitleStyle2;
	private ImageView imgADBigStyle2;
	private TextView txtADBigSubscriptStyle2;

	public TextView getTxtADBigTitleStyle2() {
		return txtADBigTitleStyle2;
	}

	public void setTxtADBigTitleStyle2(TextView txtADBigTitleStyle2) {
		this.txtADBigTitleStyle2 = txtADBigTitleStyle2;
	}

	public ImageView getImgADBigStyle2() {
		return imgADBigStyle2;
	}

	public void setImgADBigStyle2(ImageView imgADBigStyle2) {
		this.imgADBigStyle2 = imgADBigStyle2;
	}

	public TextView getTxtADBigSubscriptStyle2() {
		return txtADBigSubscriptStyle2;
	}

	public void setTxtADBigSubscriptStyle2(TextView txtADBigSubscriptStyle2) {
		this.txtADBigSubscriptStyle2 = txtADBigSubscriptStyle2;
	}
}
