/*
 * Carries the image, title, summary and subscript views of the Active Style1 item through getters
 * and setters. It does no view lookup or binding, so every field is null until the code that owns
 * the item layout stores a view in it. A later setter call replaces that view.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ActiveViewHolder1 {
	private ImageView imgActiveStyle1;
	private TextView txtActiveTitleStyle1;
	private TextView txtActiveSummaryStyle1;
	private TextView txtActiveSubscriptStyle1;

	public ImageView getImgActiveStyle1() {
		return imgActiveStyle1;
	}

	public void setImgActiveStyle1(ImageView imgActiveStyle1) {
		this.imgActiveStyle1 = imgActiveStyle1;
	}

	public TextView getTxtActiveTitleStyle1() {
		return txtActiveTitleStyle1;
	}

	public void setTxtActiveTitleStyle1(TextView txtActiveTitleStyle1) {
		this.txtActiveTitleStyle1 = txtActiveTitleStyle1;
	}

	public TextView getTxtActiveSummaryStyle1() {
		return txtActiveSummaryStyle1;
	}

	public void setTxtActiveSummaryStyle1(TextView txtActiveSummaryStyle1) {
		this.txtActiveSummaryStyle1 = txtActiveSummaryStyle1;
	}

	public TextView getTxtActiveSubscriptStyle1() {
		return txtActiveSubscriptStyle1;
	}

	public void setTxtActiveSubscriptStyle1(TextView txtActiveSubscriptStyle1) {
		this.txtActiveSubscriptStyle1 = txtActiveSubscriptStyle1;
	}
}
