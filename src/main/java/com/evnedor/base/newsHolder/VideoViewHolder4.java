/*
 * Holds the image and text views of one video list item so an adapter can look them up once and
 * reuse them; it has only plain getters and setters and no logic of its own.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder4 {

	/**
	 * Main picture view; like every field here, its getter returns null until the matching setter
	 * has been called.
	 */
	private ImageView imgVideoPictureStyle4;
	/** 视频小角标 */
	private ImageView imgVideoPictureSubscriptStyle4;
	private TextView txtVideoTitleStyle4;
	private TextView txtVideoSubscriptStyle4;
	
	
	public ImageView getImgVideoPictureStyle4() {
		return imgVideoPictureStyle4;
	}
	public void setImgVideoPictureStyle4(ImageView imgVideoPictureStyle4) {
		this.imgVideoPictureStyle4 = imgVideoPictureStyle4;
	}
	public ImageView getImgVideoPictureSubscriptStyle4() {
		return imgVideoPictureSubscriptStyle4;
	}
	public void setImgVideoPictureSubscriptStyle4(ImageView imgVideoPictureSubscriptStyle4) {
		this.imgVideoPictureSubscriptStyle4 = imgVideoPictureSubscriptStyle4;
	}
	public TextView getTxtVideoTitleStyle4() {
		return txtVideoTitleStyle4;
	}
	public void setTxtVideoTitleStyle4(TextView txtVideoTitleStyle4) {
		this.txtVideoTitleStyle4 = txtVideoTitleStyle4;
	}
	public TextView getTxtVideoSubscriptStyle4() {
		return txtVideoSubscriptStyle4;
	}
	public void setTxtVideoSubscriptStyle4(TextView txtVideoSubscriptStyle4) {
		this.txtVideoSubscriptStyle4 = txtVideoSubscriptStyle4;
	}
}
