/*
 * Holds one picture slot and title, replies and subscription TextView references behind getter and
 * setter pairs, plus a public tv_from field with no accessor. It is PictureViewHolder3 without the
 * summary label. Setters overwrite the stored reference without checks, getters return it, and
 * every field reads as null until a caller assigns it.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class PictureViewHolder4 {

	
	private TextView txtPictureTitleStyle4;//标题
	private ImageView imgPictureList1Style4;//图片1
	private TextView txtPictureReviewStyle4;//跟帖
	private TextView txtPictureSubscriptStyle4;//订阅
	public TextView tv_from;
	
	public TextView getTxtPictureTitleStyle4() {
		return txtPictureTitleStyle4;
	}
	public void setTxtPictureTitleStyle4(TextView txtPictureTitleStyle4) {
		this.txtPictureTitleStyle4 = txtPictureTitleStyle4;
	}
	public ImageView getImgPictureList1Style4() {
		return imgPictureList1Style4;
	}
	public void setImgPictureList1Style4(ImageView imgPictureList1Style4) {
		this.imgPictureList1Style4 = imgPictureList1Style4;
	}

	public TextView getTxtPictureReviewStyle4() {
		return txtPictureReviewStyle4;
	}
	public void setTxtPictureReviewStyle4(TextView txtPictureReviewStyle4) {
		this.txtPictureReviewStyle4 = txtPictureReviewStyle4;
	}
	public TextView getTxtPictureSubscriptStyle4() {
		return txtPictureSubscriptStyle4;
	}
	public void setTxtPictureSubscriptStyle4(TextView txtPictureSubscriptStyle4) {
		this.txtPictureSubscriptStyle4 = txtPictureSubscriptStyle4;
	}
	
	
	
}
