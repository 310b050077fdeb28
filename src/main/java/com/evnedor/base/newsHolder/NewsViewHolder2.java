/*
 * Holds the widget references for a second list item layout: one image, four BaseTextView labels
 * and public ChannelName, tv_from and imgPlay fields. Unlike NewsViewHolder1 it has no summary
 * label and no iv_time field. Each private field is reached only through its getter and setter
 * pair, which store and return the reference unchanged. Every field is null until a caller assigns
 * it.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class NewsViewHolder2 {
	
	private ImageView imgNewsPictureStyle2;
	private BaseTextView txtNewsTitleStyle2;// 标题
	private BaseTextView txtNewsReviewStyle2;//跟帖
	private BaseTextView txtNewsZanStyle2;//点赞
	private BaseTextView txtNewsSubscriptStyle2;//订阅
	public TextView ChannelName;
	public TextView tv_from;
	public ImageView imgPlay;
	
	public BaseTextView getTxtNewsZanStyle2() {
		return txtNewsZanStyle2;
	}
	/**
	 * Overwrites the previous reference without checking the new one.
	 */
	public void setTxtNewsZanStyle2(BaseTextView txtNewsZanStyle2) {
		this.txtNewsZanStyle2 = txtNewsZanStyle2;
	}
	public ImageView getImgNewsPictureStyle2() {
		return imgNewsPictureStyle2;
	}
	public void setImgNewsPictureStyle2(ImageView imgNewsPictureStyle2) {
		this.imgNewsPictureStyle2 = imgNewsPictureStyle2;
	}
	public BaseTextView getTxtNewsTitleStyle2() {
		return txtNewsTitleStyle2;
	}
	public void setTxtNewsTitleStyle2(BaseTextView txtNewsTitleStyle2) {
		this.txtNewsTitleStyle2 = txtNewsTitleStyle2;
	}
	public BaseTextView getTxtNewsReviewStyle2() {
		return txtNewsReviewStyle2;
	}
	public void setTxtNewsReviewStyle2(BaseTextView txtNewsReviewStyle2) {
		this.txtNewsReviewStyle2 = txtNewsReviewStyle2;
	}
	public BaseTextView getTxtNewsSubscriptStyle2() {
		return txtNewsSubscriptStyle2;
	}
	public void setTxtNewsSubscriptStyle2(BaseTextView txtNewsSubscriptStyle2) {
		this.txtNewsSubscriptStyle2 = txtNewsSubscriptStyle2;
	}
	
	

	
}
