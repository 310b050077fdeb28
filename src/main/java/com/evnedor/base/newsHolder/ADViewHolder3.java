/*
 * Carries four views for the ADSmall Style1 item (title, image, summary and subscript) through
 * getters and setters. No view is looked up or changed here. Each field is null until its setter
 * runs, and setting it again replaces the earlier reference.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class ADViewHolder3 {
	private TextView txtADSmallTitleStyle1;
	private ImageView imgADSmallStyle1;
	private TextView txtADSmallSummaryStyle1;
	private TextView txtADSmallSubscriptStyle1;

	public TextView getTxtADSmallTitleStyle1() {
		return txtADSmallTitleStyle1;
	}

	public void setTxtADSmallTitleStyle1(TextView txtADSmallTitleStyle1) {
		this.txtADSmallTitleStyle1 = txtADSmallTitleStyle1;
	}

	public ImageView getImgADSmallStyle1() {
		return imgADSmallStyle1;
	}

	public void setImgADSmallStyle1(ImageView imgADSmallStyle1) {
		this.imgADSmallStyle1 = imgADSmallStyle1;
	}

	public TextView getTxtADSmallSummaryStyle1() {
		return txtADSmallSummaryStyle1;
	}

	public void setTxtADSmallSummaryStyle1(TextView txtADSmallSummaryStyle1) {
		this.txtADSmallSummaryStyle1 = txtADSmallSummaryStyle1;
	}

	public TextView getTxtADSmallSubscriptStyle1() {
		return txtADSmallSubscriptStyle1;
	}

	public void setTxtADSmallSubscriptStyle1(TextView txtADSmallSubscriptStyle1) {
		this.txtADSmallSubscriptStyle1 = txtADSmallSubscriptStyle1;
	}
}
