/*
 * Holds a main picture, a subscription icon, and title and subscription labels, each behind a
 * getter and setter pair. It is VideoViewHolder1 without the summary label. As in the other
 * holders, the setters store the reference unchanged, the getters return it, and an unassigned
 * field reads as null.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder2 {
	
	private ImageView imgVideoPictureStyle2;
	private ImageView imgVideoPictureSubscriptStyle2;//订阅图标
	private TextView txtVideoTitleStyle2;//标题	
	private TextView txtVideoSubscriptStyle2;//订阅
	public ImageView getImgVideoPictureStyle2() {
		return imgVideoPictureStyle2;
	}
	/**
	 * Replaces any earlier image reference; null is accepted and stored.
	 */
	public void setImgVideoPictureStyle2(ImageView imgVideoPictureStyle2) {
		this.imgVideoPictureStyle2 = imgVideoPictureStyle2;
	}
	public ImageView getImgVideoPictureSubscriptStyle2() {
		return imgVideoPictureSubscriptStyle2;
	}
	public void setImgVideoPictureSubscriptStyle2(ImageView imgVideoPictureSubscriptStyle2) {
		this.imgVideoPictureSubscriptStyle2 = imgVideoPictureSubscriptStyle2;
	}
	public TextView getTxtVideoTitleStyle2() {
		return txtVideoTitleStyle2;
	}
	public void setTxtVideoTitleStyle2(TextView txtVideoTitleStyle2) {
		this.txtVideoTitleStyle2 = txtVideoTitleStyle2;
	}
	public TextView getTxtVideoSubscriptStyle2() {
		return txtVideoSubscriptStyle2;
	}
	public void setTxtVideoSubscriptStyle2(TextView txtVideoSubscriptStyle2) {
		this.txtVideoSubscriptStyle2 = txtVideoSubscriptStyle2;
	}
	
	

}
