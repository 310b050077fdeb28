/*
 * Holds the widget references for a list item with three picture slots and title, summary, count,
 * replies, likes and subscription labels, plus public ChannelName and tv_from fields. The three
 * ImageView fields are separate slots with their own accessors rather than an array, so code
 * filling them sets and reads each one by name. Every private field follows the same pattern: the
 * setter stores the reference as given and the getter returns it, with null meaning never
 * assigned.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class PictureViewHolder1 {
	
	private BaseTextView txtPictureTitleStyle1;//标题
	/**
	 * First of three picture slots; the numbering 1 to 3 in the names is the only order the holder
	 * records between them.
	 */
	private ImageView imgPictureList1Style1;//图片1
	private ImageView imgPictureList2Style1;//图片2
	private ImageView imgPictureList3Style1;//图片3
	private BaseTextView txtPictureSummaryStyle1;//摘要
	private BaseTextView txtPictureNumStyle1;//数量
	private BaseTextView txtPictureReviewStyle1;//跟帖
	private BaseTextView txtPictureZanStyle1;//点赞
	private BaseTextView txtPictureSubscriptStyle1;//订阅
	/**
	 * Public fields with no accessors, written and read directly by callers.
	 */
	public TextView ChannelName;
	public TextView tv_from;
	
	public BaseTextView getTxtPictureZanStyle1() {
		return txtPictureZanStyle1;
	}
	public void setTxtPictureZanStyle1(BaseTextView txtPictureZanStyle1) {
		this.txtPictureZanStyle1 = txtPictureZanStyle1;
	}
	public BaseTextView getTxtPictureNumStyle1() {
		return txtPictureNumStyle1;
	}
	/**
	 * Stores the count label; this holder does not compute or format any count itself.
	 */
	public void setTxtPictureNumStyle1(BaseTextView txtPictureNumStyle1) {
		this.txtPictureNumStyle1 = txtPictureNumStyle1;
	}
	public BaseTextView getTxtPictureTitleStyle1() {
		return txtPictureTitleStyle1;
	}
	public void setTxtPictureTitleStyle1(BaseTextView txtPictureTitleStyle1) {
		this.txtPictureTitleStyle1 = txtPictureTitleStyle1;
	}
	public ImageView getImgPictureList1Style1() {
		return imgPictureList1Style1;
	}
	public void setImgPictureList1Style1(ImageView imgPictureList1Style1) {
		this.imgPictureList1Style1 = imgPictureList1Style1;
	}
	public ImageView getImgPictureList2Style1() {
		return imgPictureList2Style1;
	}
	public void setImgPictureList2Style1(ImageView imgPictureList2Style1) {
		this.imgPictureList2Style1 = imgPictureList2Style1;
	}
	public ImageView getImgPictureList3Style1() {
		return imgPictureList3Style1;
	}
	public void setImgPictureList3Style1(ImageView imgPictureList3Style1) {
		this.imgPictureList3Style1 = imgPictureList3Style1;
	}
	public BaseTextView getTxtPictureSummaryStyle1() {
		return txtPictureSummaryStyle1;
	}
	public void setTxtPictureSummaryStyle1(BaseTextView txtPictureSummaryStyle1) {
		this.txtPictureSummaryStyle1 = txtPictureSummaryStyle1;
	}

	
	public BaseTextView getTxtPictureReviewStyle1() {
		return txtPictureReviewStyle1;
	}
	public void setTxtPictureReviewStyle1(BaseTextView txtPictureReviewStyle1) {
		this.txtPictureReviewStyle1 = txtPictureReviewStyle1;
	}
	public BaseTextView getTxtPictureSubscriptStyle1() {
		return txtPictureSubscriptStyle1;
	}
	public void setTxtPictureSubscriptStyle1(BaseTextView txtPictureSubscriptStyle1) {
		this.txtPictureSubscriptStyle1 = txtPictureSubscriptStyle1;
	}
	

}
