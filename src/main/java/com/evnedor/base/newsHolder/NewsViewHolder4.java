/*
 * Holds five private BaseTextView references, for title, summary, replies, likes and subscription,
 * each behind a getter and setter pair, plus public tv_from and ChannelName fields. It matches
 * NewsViewHolder3 with an added summary label and, like it, declares no ImageView. No method
 * validates or transforms anything: each setter replaces the stored reference and each getter
 * returns it, null until first set.
 */
package com.evnedor.base.newsHolder;

import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class NewsViewHolder4 {
	
	public TextView tv_from;
	private BaseTextView txtNewsTitleStyle4;// 标题
	private BaseTextView txtNewsSummaryStyle4;//摘要
	private BaseTextView txtNewsReviewStyle4;//跟帖
	private BaseTextView txtNewsZanStyle4;//点赞
	private BaseTextView txtNewsSubscriptStyle4;//订阅
	public TextView ChannelName;
	
	
	public BaseTextView getTxtNewsZanStyle4() {
		return txtNewsZanStyle4;
	}
	/**
	 * A later call replaces the earlier reference; nothing keeps the old one.
	 */
	public void setTxtNewsZanStyle4(BaseTextView txtNewsZanStyle4) {
		this.txtNewsZanStyle4 = txtNewsZanStyle4;
	}
	public BaseTextView getTxtNewsTitleStyle4() {
		return txtNewsTitleStyle4;
	}
	public void setTxtNewsTitleStyle4(BaseTextView txtNewsTitleStyle4) {
		this.txtNewsTitleStyle4 = txtNewsTitleStyle4;
	}
	public BaseTextView getTxtNewsSummaryStyle4() {
		return txtNewsSummaryStyle4;
	}
	public void setTxtNewsSummaryStyle4(BaseTextView txtNewsSummaryStyle4) {
		this.txtNewsSummaryStyle4 = txtNewsSummaryStyle4;
	}
	public BaseTextView getTxtNewsReviewStyle4() {
		return txtNewsReviewStyle4;
	}
	public void setTxtNewsReviewStyle4(BaseTextView txtNewsReviewStyle4) {
		this.txtNewsReviewStyle4 = txtNewsReviewStyle4;
	}
	public BaseTextView getTxtNewsSubscriptStyle4() {
		return txtNewsSubscriptStyle4;
	}
	public void setTxtNewsSubscriptStyle4(BaseTextView txtNewsSubscriptStyle4) {
		this.txtNewsSubscriptStyle4 = txtNewsSubscriptStyle4;
	}

	
	

}
