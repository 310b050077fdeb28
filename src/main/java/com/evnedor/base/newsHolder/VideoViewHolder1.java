/*
 * Holds the widget references for a list item with a main picture, a subscription icon and title,
 * summary and subscription labels. Unlike the news and picture holders it has no public fields, so
 * every reference goes through its getter and setter. The setters store what they are given and
 * the getters return it; nothing is checked, and each field is null until set.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder1 {
	
	
	/**
	 * Main image; it and the subscription icon are separate ImageView slots, each set on its own.
	 */
	private ImageView imgVideoPictureStyle1;
	private ImageView imgVideoPictureSubscriptStyle1;//订阅图标
	private TextView txtVideoTitleStyle1;//标题	
	private TextView txtVideoSummaryStyle1;//简介
	private TextView txtVideoSubscriptStyle1;//订阅
	public ImageView getImgVideoPictureStyle1() {
		return imgVideoPictureStyle1;
	}
	public void setImgVideoPictureStyle1(ImageView imgVideoPictureStyle1) {
		this.imgVideoPictureStyle1 = imgVideoPictureStyle1;
	}
	public ImageView getImgVideoPictureSubscriptStyle1() {
		return imgVideoPictureSubscriptStyle1;
	}
	public void setImgVideoPictureSubscriptStyle1(ImageView imgVideoPictureSubscriptStyle1) {
		this.imgVideoPictureSubscriptStyle1 = imgVideoPictureSubscriptStyle1;
	}
	public TextView getTxtVideoTitleStyle1() {
		return txtVideoTitleStyle1;
	}
	public void setTxtVideoTitleStyle1(TextView txtVideoTitleStyle1) {
		this.txtVideoTitleStyle1 = txtVideoTitleStyle1;
	}
	public TextView getTxtVideoSummaryStyle1() {
		return txtVideoSummaryStyle1;
	}
	public void setTxtVideoSummaryStyle1(TextView txtVideoSummaryStyle1) {
		this.txtVideoSummaryStyle1 = txtVideoSummaryStyle1;
	}
	public TextView getTxtVideoSubscriptStyle1() {
		return txtVideoSubscriptStyle1;
	}
	public void setTxtVideoSubscriptStyle1(TextView txtVideoSubscriptStyle1) {
		this.txtVideoSubscriptStyle1 = txtVideoSubscriptStyle1;
	}
	
	

}
