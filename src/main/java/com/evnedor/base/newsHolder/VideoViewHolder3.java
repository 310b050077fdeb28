/*
 * Holds a main picture, a subscription icon, and title, summary and subscription labels, each
 * reached only through its getter and setter. Its members match VideoViewHolder1 one for one and
 * differ only in the Style3 suffix. The setters store references without checks and the getters
 * return them, null until set.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder3 {
	
	private ImageView imgVideoPictureStyle3;
	private ImageView imgVideoPictureSubscriptStyle3;//订阅图标
	private TextView txtVideoTitleStyle3;//标题	
	private TextView txtVideoSummaryStyle3;//简介
	private TextView txtVideoSubscriptStyle3;//订阅
	public ImageView getImgVideoPictureStyle3() {
		return imgVideoPictureStyle3;
	}
	public void setImgVideoPictureStyle3(ImageView imgVideoPictureStyle3) {
		this.imgVideoPictureStyle3 = imgVideoPictureStyle3;
	}
	public ImageView getImgVideoPictureSubscriptStyle3() {
		return imgVideoPictureSubscriptStyle3;
	}
	public void setImgVideoPictureSubscriptStyle3(ImageView imgVideoPictureSubscriptStyle3) {
		this.imgVideoPictureSubscriptStyle3 = imgVideoPictureSubscriptStyle3;
	}
	public TextView getTxtVideoTitleStyle3() {
		return txtVideoTitleStyle3;
	}
	public void setTxtVideoTitleStyle3(TextView txtVideoTitleStyle3) {
		this.txtVideoTitleStyle3 = txtVideoTitleStyle3;
	}
	public TextView getTxtVideoSummaryStyle3() {
		return txtVideoSummaryStyle3;
	}
	/**
	 * Stores the summary label as given, replacing any earlier one.
	 */
	public void setTxtVideoSummaryStyle3(TextView txtVideoSummaryStyle3) {
		this.txtVideoSummaryStyle3 = txtVideoSummaryStyle3;
	}
	public TextView getTxtVideoSubscriptStyle3() {
		return txtVideoSubscriptStyle3;
	}
	public void setTxtVideoSubscriptStyle3(TextView txtVideoSubscriptStyle3) {
		this.txtVideoSubscriptStyle3 = txtVideoSubscriptStyle3;
	}
	

}
