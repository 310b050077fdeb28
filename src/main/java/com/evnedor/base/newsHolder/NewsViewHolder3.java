/*
 * Holds four private BaseTextView references, each behind a getter and setter pair, plus two
 * public TextView fields, ChannelName and tv_from; unlike the other news holders it declares no
 * ImageView. The setters store the argument unchanged and the getters return it, so a getter
 * yields null until its setter runs.
 */
package com.evnedor.base.newsHolder;

import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class NewsViewHolder3 {
	private BaseTextView txtNewsTitleStyle3;// 标题
	private BaseTextView txtNewsReviewStyle3;//跟帖
	private BaseTextView txtNewsZanStyle3;//点赞
	private BaseTextView txtNewsSubscriptStyle3;//订阅
	/**
	 * Public with no accessors, so callers read and write these two fields directly.
	 */
	public TextView ChannelName;
	public TextView tv_from;
	
	
	public BaseTextView getTxtNewsZanStyle3() {
		return txtNewsZanStyle3;
	}
	public void setTxtNewsZanStyle3(BaseTextView txtNewsZanStyle3) {
		this.txtNewsZanStyle3 = txtNewsZanStyle3;
	}
	public BaseTextView getTxtNewsTitleStyle3() {
		return txtNewsTitleStyle3;
	}
	public void setTxtNewsTitleStyle3(BaseTextView txtNewsTitleStyle3) {
		this.txtNewsTitleStyle3 = txtNewsTitleStyle3;
	}
	public BaseTextView getTxtNewsReviewStyle3() {
		return txtNewsReviewStyle3;
	}
	public void setTxtNewsReviewStyle3(BaseTextView txtNewsReviewStyle3) {
		this.txtNewsReviewStyle3 = txtNewsReviewStyle3;
	}
	public BaseTextView getTxtNewsSubscriptStyle3() {
		return txtNewsSubscriptStyle3;
	}
	public void setTxtNewsSubscriptStyle3(BaseTextView txtNewsSubscriptStyle3) {
		this.txtNewsSubscriptStyle3 = txtNewsSubscriptStyle3;
	}


}
