/*
 * Groups the widget references for one list item layout: an image, five BaseTextView labels, two
 * plain TextViews, a play ImageView and the iv_time ImageView. Nothing here finds, inflates or
 * fills a view; callers assign each reference, through a setter or directly on a public field, and
 * read it back later. Every field starts as null and holds the last object assigned to it, with no
 * checks on what is stored.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class NewsViewHolder1 {

	private ImageView imgNewsPictureStyle1;
	private BaseTextView txtNewsTitleStyle1;// 标题
	private BaseTextView txtNewsSummaryStyle1;//摘要
	private BaseTextView txtNewsReviewStyle1;//跟帖
	private BaseTextView txtNewsZanStyle1;//点赞
	private BaseTextView txtNewsSubscriptStyle1;//订阅
	/**
	 * ChannelName, tv_from and imgPlay are public and have no accessors, so callers read and write
	 * these fields directly.
	 */
	public TextView ChannelName;
	public TextView tv_from;
	public ImageView imgPlay;
	private ImageView iv_time;
	
	
	
	public ImageView getIv_time() {
		return iv_time;
	}

	/**
	 * Stores the reference as given; passing null clears it.
	 */
	public void setIv_time(ImageView iv_time) {
		this.iv_time = iv_time;
	}

	public ImageView getImgNewsPictureStyle1() {
		return imgNewsPictureStyle1;
	}

	public void setImgNewsPictureStyle1(ImageView imgNewsPictureStyle1) {
		this.imgNewsPictureStyle1 = imgNewsPictureStyle1;
	}

	public BaseTextView getTxtNewsTitleStyle1() {
		return txtNewsTitleStyle1;
	}

	public void setTxtNewsTitleStyle1(BaseTextView txtNewsTitleStyle1) {
		this.txtNewsTitleStyle1 = txtNewsTitleStyle1;
	}

	public BaseTextView getTxtNewsSummaryStyle1() {
		return txtNewsSummaryStyle1;
	}

	public void setTxtNewsSummaryStyle1(BaseTextView txtNewsSummaryStyle1) {
		this.txtNewsSummaryStyle1 = txtNewsSummaryStyle1;
	}

	

	public BaseTextView getTxtNewsReviewStyle1() {
		return txtNewsReviewStyle1;
	}

	public void setTxtNewsReviewStyle1(BaseTextView txtNewsReviewStyle1) {
		this.txtNewsReviewStyle1 = txtNewsReviewStyle1;
	}

	

	public BaseTextView getTxtNewsZanStyle1() {
		return txtNewsZanStyle1;
	}

	public void setTxtNewsZanStyle1(BaseTextView txtNewsZanStyle1) {
		this.txtNewsZanStyle1 = txtNewsZanStyle1;
	}

	public BaseTextView getTxtNewsSubscriptStyle1() {
		return txtNewsSubscriptStyle1;
	}

	public void setTxtNewsSubscriptStyle1(BaseTextView txtNewsSubscriptStyle1) {
		this.txtNewsSubscriptStyle1 = txtNewsSubscriptStyle1;
	}

}
