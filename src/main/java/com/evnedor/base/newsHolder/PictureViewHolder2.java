/*
 * Holds the widget references for a list item with a title, three picture slots and count,
 * replies, likes and subscription labels, plus public ChannelName and tv_from fields. It has the
 * same members as PictureViewHolder1 except the summary label. Every private field is reached only
 * through a getter and setter that store and return the reference untouched, so a getter returns
 * null until its setter has been called.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class PictureViewHolder2 {
	

	private BaseTextView txtPictureTitleStyle2;//标题
	/**
	 * The three image slots are independent fields; setting one leaves the other two as they were.
	 */
	private ImageView imgPictureList1Style2;//图片1
	private ImageView imgPictureList2Style2;//图片2
	private ImageView imgPictureList3Style2;//图片3
	private BaseTextView txtPictureNumStyle2;//数量
	private BaseTextView txtPictureReviewStyle2;//跟帖
	private BaseTextView txtPictureZanStyle2;//点赞
	private BaseTextView txtPictureSubscriptStyle2;//订阅
	/**
	 * No accessors exist for these two; callers assign and read them directly.
	 */
	public TextView ChannelName;
	public TextView tv_from;
	
	public BaseTextView getTxtPictureZanStyle2() {
		return txtPictureZanStyle2;
	}
	public void setTxtPictureZanStyle2(BaseTextView txtPictureZanStyle2) {
		this.txtPictureZanStyle2 = txtPictureZanStyle2;
	}
	public BaseTextView getTxtPictureNumStyle2() {
		return txtPictureNumStyle2;
	}
	/**
	 * Stores the count label as given; filling in its text is left to the caller.
	 */
	public void setTxtPictureNumStyle2(BaseTextView txtPictureNumStyle2) {
		this.txtPictureNumStyle2 = txtPictureNumStyle2;
	}
	public BaseTextView getTxtPictureTitleStyle2() {
		return txtPictureTitleStyle2;
	}
	public void setTxtPictureTitleStyle2(BaseTextView txtPictureTitleStyle2) {
		this.txtPictureTitleStyle2 = txtPictureTitleStyle2;
	}
	public ImageView getImgPictureList1Style2() {
		return imgPictureList1Style2;
	}
	public void setImgPictureList1Style2(ImageView imgPictureList1Style2) {
		this.imgPictureList1Style2 = imgPictureList1Style2;
	}
	public ImageView getImgPictureList2Style2() {
		return imgPictureList2Style2;
	}
	public void setImgPictureList2Style2(ImageView imgPictureList2Style2) {
		this.imgPictureList2Style2 = imgPictureList2Style2;
	}
	public ImageView getImgPictureList3Style2() {
		return imgPictureList3Style2;
	}
	public void setImgPictureList3Style2(ImageView imgPictureList3Style2) {
		this.imgPictureList3Style2 = imgPictureList3Style2;
	}
	

	public BaseTextView getTxtPictureReviewStyle2() {
		return txtPictureReviewStyle2;
	}
	public void setTxtPictureReviewStyle2(BaseTextView txtPictureReviewStyle2) {
		this.txtPictureReviewStyle2 = txtPictureReviewStyle2;
	}
	public BaseTextView getTxtPictureSubscriptStyle2() {
		return txtPictureSubscriptStyle2;
	}
	public void setTxtPictureSubscriptStyle2(BaseTextView txtPictureSubscriptStyle2) {
		this.txtPictureSubscriptStyle2 = txtPictureSubscriptStyle2;
	}



}
