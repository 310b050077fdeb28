/*
 * Carries the title, image and subscript views of the ADSmall Style2 item, the same set as
 * ADViewHolder2 without a summary view. Each getter returns the reference its setter last stored,
 * or null if none was.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ADViewHolder4 {
	private TextView txtADSmallTitleStyle2;
	private ImageView imgADSmallStyle2;
	private TextView txtADSmallSubscriptStyle2;

	public TextView getTxtADSmallTitleStyle2() {
		return txtADSmallTitleStyle2;
	}

	public void setTxtADSmallTitleStyle2(TextView txtADSmallTitleStyle2) {
		this.txtADSmallTitleStyle2 = txtADSmallTitleStyle2;
	}

	public ImageView getImgADSmallStyle2() {
		return imgADSmallStyle2;
	}

	public void setImgADSmallStyle2(ImageView imgADSmallStyle2) {
		this.imgADSmallStyle2 = imgADSmallStyle2;
	}

	public TextView getTxtADSmallSubscriptStyle2() {
		return txtADSmallSubscriptStyle2;
	}

	public void setTxtADSmallSubscriptStyle2(TextView txtADSmallSubscriptStyle2) {
		this.txtADSmallSubscriptStyle2 = txtADSmallSubscriptStyle2;
	}
}
