package com.evnedor.newslib3.model;

/**
 * One county of the county picker's grid: its area id, its name and its picture.
 */
public class AreaBean {
	private String id;
	private String title;
	private int resId;

	public AreaBean(String id, String title, int resId) {
		this.id = id;
		this.title = title;
		this.resId = resId;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getResId() {
		return resId;
	}
}
