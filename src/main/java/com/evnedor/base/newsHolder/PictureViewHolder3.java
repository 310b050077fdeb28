/*
 * Holds the widget references for a list item with one picture slot and title, summary, replies
 * and subscription labels, plus a public tv_from field with no accessor. Unlike PictureViewHolder1
 * and PictureViewHolder2, its labels are typed as plain TextView rather than BaseTextView, and it
 * has a single image slot and no likes or count label. Each accessor pair stores and returns its
 * reference without checks, and each field is null until set.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class PictureViewHolder3 {
	
	private TextView txtPictureTitleStyle3;//标题
	private ImageView imgPictureList1Style3;//图片1
	private TextView txtPictureSummaryStyle3;//摘要
	private TextView txtPictureReviewStyle3;//跟帖
	private TextView txtPictureSubscriptStyle3;//订阅
	public TextView tv_from;
	public TextView getTxtPictureTitleStyle3() {
		return txtPictureTitleStyle3;
	}
	public void setTxtPictureTitleStyle3(TextView txtPictureTitleStyle3) {
		this.txtPictureTitleStyle3 = txtPictureTitleStyle3;
	}
	public ImageView getImgPictureList1Style3() {
		return imgPictureList1Style3;
	}
	public void setImgPictureList1Style3(ImageView imgPictureList1Style3) {
		this.imgPictureList1Style3 = imgPictureList1Style3;
	}
	public TextView getTxtPictureSummaryStyle3() {
		return txtPictureSummaryStyle3;
	}
	public void setTxtPictureSummaryStyle3(TextView txtPictureSummaryStyle3) {
		this.txtPictureSummaryStyle3 = txtPictureSummaryStyle3;
	}

	public TextView getTxtPictureReviewStyle3() {
		return txtPictureReviewStyle3;
	}
	public void setTxtPictureReviewStyle3(TextView txtPictureReviewStyle3) {
		this.txtPictureReviewStyle3 = txtPictureReviewStyle3;
	}
	public TextView getTxtPictureSubscriptStyle3() {
		return txtPictureSubscriptStyle3;
	}
	public void setTxtPictureSubscriptStyle3(TextView txtPictureSubscriptStyle3) {
		this.txtPictureSubscriptStyle3 = txtPictureSubscriptStyle3;
	}

	
}
