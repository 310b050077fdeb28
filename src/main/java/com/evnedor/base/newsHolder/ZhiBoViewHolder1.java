/*
 * Keeps the banner image, badge text and title views of one live item for reuse, through getters
 * and setters with no logic.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class ZhiBoViewHolder1 {

	private ImageView imgBanner;
	/** tvZhiBoJiaoBiao表示直播的 进行角标和回看角标 */
	private BaseTextView tvZhiBoJiaoBiao;
	private BaseTextView tvTitle;
	/**
	 * Public with no getter or setter, so callers read and assign this view directly.
	 */
	public TextView tv_from;
	public ImageView getImgBanner() {
		return imgBanner;
	}
	public void setImgBanner(ImageView imgBanner) {
		this.imgBanner = imgBanner;
	}
	public BaseTextView getTvTitle() {
		return tvTitle;
	}
	public void setTvTitle(BaseTextView tvTitle) {
		this.tvTitle = tvTitle;
	}
	public BaseTextView getTvZhiBoJiaoBiao() {
		return tvZhiBoJiaoBiao;
	}
	public void setTvZhiBoJiaoBiao(BaseTextView tvZhiBoJiaoBiao) {
		this.tvZhiBoJiaoBiao = tvZhiBoJiaoBiao;
	}
}
