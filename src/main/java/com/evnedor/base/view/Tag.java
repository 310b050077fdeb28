/*
 * Serializable holder for a user tag: an id and title, a checked flag, and three resource ids for
 * the background and the left and right drawables. It has plain getters and setters and does no
 * validation.
 */
package com.evnedor.base.view;

import java.io.Serializable;

/**
 * 用户标签<br/>
 *
 */
public class Tag implements Serializable {
	private int backgroundResId, id, leftDrawableResId, rightDrawableResId;
	private boolean isChecked;
	private String title;
	/**
	 * A fixed serialVersionUID keeps serialized Tag objects readable across builds while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	/**
	 * Leaves every int at 0, isChecked false and title null until the setters are called.
	 */
	public Tag() {
	}

	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
