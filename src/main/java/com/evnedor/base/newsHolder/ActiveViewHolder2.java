/*
 * Carries the image, title and subscript views of the Active Style2 item, which is the Style1 set
 * minus the summary view. Each field starts out null and keeps whatever view its setter last
 * stored.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ActiveViewHolder2 {
	private ImageView imgActiveStyle2;
	private TextView txtActiveTitleStyle2;
	private TextView txtActiveSubscriptStyle2;

	public ImageView getImgActiveStyle2() {
		return imgActiveStyle2;
	}

	public void setImgActiveStyle2(ImageView imgActiveStyle2) {
		this.imgActiveStyle2 = imgActiveStyle2;
	}

	public TextView getTxtActiveTitleStyle2() {
		return txtActiveTitleStyle2;
	}

	public void setTxtActiveTitleStyle2(TextView txtActiveTitleStyle2) {
		this.txtActiveTitleStyle2 = txtActiveTitleStyle2;
	}

	public TextView getTxtActiveSubscriptStyle2() {
		return txtActiveSubscriptStyle2;
	}

	public void setTxtActiveSubscriptStyle2(TextView txtActiveSubscriptStyle2) {
		this.txtActiveSubscriptStyle2 = txtActiveSubscriptStyle2;
	}
}
