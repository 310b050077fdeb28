/*
 * Carries the views of a BaoLiao Style1 item. These are a MyGallery, picture and video count text
 * views, a logo image, name, time and content text views, a GridView for pictures, and subscript
 * and review text views. Every field is private and reached only through its getter and setter,
 * which store and return the reference without checking it, so each starts null until set.
 */
package com.evnedor.base.newsHolder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.MyGallery;

public class BaoLiaoViewHolder1 {
	/**
	 * The field is named gmBaoLiaoStyle1 but its accessors are getMgBaoliaoStyle1 and
	 * setMgBaoliaoStyle1, so a search by the field name misses callers.
	 */
	private MyGallery gmBaoLiaoStyle1;

	/**
	 * The picture and video count views sit apart from the Style1-suffixed fields and have no
	 * Style1 in their accessor names.
	 */
	private TextView txtBaoLiaoPictureNum;
	private TextView txtBaoLiaoVideoNum;

	private ImageView imgBaoliaoLogoStyle1;
	private TextView txtBaoliaoNameStyle1;
	private TextView txtBaoliaoTimeStyle1;
	private TextView txtBaoliaoContentStyle1;
	/**
	 * Typed as GridView, so its setter accepts only a GridView or a subclass. It is the only field
	 * here that is not a TextView, ImageView or MyGallery.
	 */
	private GridView gvBaoliaoPictureStyle1;
	private TextView txtBaoliaoSubscriptStyle1;
	private TextView txtBaoLiaoReviewStyle1;

	public MyGallery getMgBaoliaoStyle1() {
		return gmBaoLiaoStyle1;
	}

	public void setMgBaoliaoStyle1(MyGallery mgBaoliaoStyle1) {
		this.gmBaoLiaoStyle1 = mgBaoliaoStyle1;
	}

	public TextView getTxtBaoLiaoPictureNum() {
		return txtBaoLiaoPictureNum;
	}

	public void setTxtBaoLiaoPictureNum(TextView txtBaoLiaoPictureNum) {
		this.txtBaoLiaoPictureNum = txtBaoLiaoPictureNum;
	}

	public TextView getTxtBaoLiaoVideoNum() {
		return txtBaoLiaoVideoNum;
	}

	public void setTxtBaoLiaoVideoNum(TextView txtBaoLiaoVideoNum) {
		this.txtBaoLiaoVideoNum = txtBaoLiaoVideoNum;
	}

	public ImageView getImgBaoliaoLogoStyle1() {
		return imgBaoliaoLogoStyle1;
	}

	public void setImgBaoliaoLogoStyle1(ImageView imgBaoliaoLogoStyle1) {
		this.imgBaoliaoLogoStyle1 = imgBaoliaoLogoStyle1;
	}

	public TextView getTxtBaoliaoNameStyle1() {
		return txtBaoliaoNameStyle1;
	}

	public void setTxtBaoliaoNameStyle1(TextView txtBaoliaoNameStyle1) {
		this.txtBaoliaoNameStyle1 = txtBaoliaoNameStyle1;
	}

	public TextView getTxtBaoliaoTimeStyle1() {
		return txtBaoliaoTimeStyle1;
	}

	public void setTxtBaoliaoTimeStyle1(TextView txtBaoliaoTimeStyle1) {
		this.txtBaoliaoTimeStyle1 = txtBaoliaoTimeStyle1;
	}

	public TextView getTxtBaoliaoContentStyle1() {
		return txtBaoliaoContentStyle1;
	}

	public void setTxtBaoliaoContentStyle1(TextView txtBaoliaoContentStyle1) {
		this.txtBaoliaoContentStyle1 = txtBaoliaoContentStyle1;
	}

	public GridView getGvBaoliaoPictureStyle1() {
		return gvBaoliaoPictureStyle1;
	}

	public void setGvBaoliaoPictureStyle1(GridView gvBaoliaoPictureStyle1) {
		this.gvBaoliaoPictureStyle1 = gvBaoliaoPictureStyle1;
	}

	public TextView getTxtBaoliaoSubscriptStyle1() {
		return txtBaoliaoSubscriptStyle1;
	}

	public void setTxtBaoliaoSubscriptStyle1(TextView txtBaoliaoSubscriptStyle1) {
		this.txtBaoliaoSubscriptStyle1 = txtBaoliaoSubscriptStyle1;
	}

	public TextView getTxtBaoLiaoReviewStyle1() {
		return txtBaoLiaoReviewStyle1;
	}

	public void setTxtBaoLiaoReviewStyle1(TextView txtBaoLiaoReviewStyle1) {
		this.txtBaoLiaoReviewStyle1 = txtBaoLiaoReviewStyle1;
	}

}
