/*
 * Keeps the views of a live item that, unlike ZhiBoViewHolder1, also shows a summary line; each
 * view is stored and returned unchanged by its setter and getter.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class ZhiBoViewHolder2 {

	/** 图片ImageView */
	private ImageView imgBanner;
	/** textview标题 */
	private BaseTextView tvTitle;
	/** textView简介 */
	private BaseTextView txtSummary;
	/** tvZhiBoJiaoBiao表示直播的 进行角标和回看角标 */
	private BaseTextView tvZhiBoJiaoBiao;
	/**
	 * Public and without getter or setter, so callers read and assign it directly; it stays null
	 * until something assigns it.
	 */
	public TextView tv_from;
	/**
	 * 获取图片ImageView代表
	 * @return
	 */
	public ImageView getImgBanner() {
		// Returns null if setImgBanner has not been called yet, as each getter here does for its
		// own field.
		return imgBanner;
	}
	/**
	 * 设置图片ImageView代表
	 * @param imgBanner
	 */
	public void setImgBanner(ImageView imgBanner) {
		this.imgBanner = imgBanner;
	}
	/**
	 * 获取textView标题
	 * @return
	 */
	public BaseTextView getTvTitle() {
		return tvTitle;
	}
	/**
	 * 设置textView标题
	 * @param tvTitle
	 */
	public void setTvTitle(BaseTextView tvTitle) {
		this.tvTitle = tvTitle;
	}
	/**
	 * 获取textView简介
	 * @return
	 */
	public BaseTextView getTxtSummary() {
		return txtSummary;
	}
	/**
	 * 设置textView简介
	 * @param txtSummary
	 */
	public void setTxtSummary(BaseTextView txtSummary) {
		this.txtSummary = txtSummary;
	}
	/**
	 * 获取textView进行角标和回看角标
	 * @return
	 */
	public BaseTextView getTvZhiBoJiaoBiao() {
		return tvZhiBoJiaoBiao;
	}
	/**
	 * 设置textView进行角标和回看角标
	 * @param tvZhiBoJiaoBiao
	 */
	public void setTvZhiBoJiaoBiao(BaseTextView tvZhiBoJiaoBiao) {
		this.tvZhiBoJiaoBiao = tvZhiBoJiaoBiao;
	}
}
