package com.evnedor.dtbaoliao.model;

/**
 * A tip-off comment as the floor-style comment list shows it: the same comment, plus whether its
 * hidden middle replies have been opened.
 */
public class BaoLiaoCommModel extends NewsCommentModel {

	private boolean show;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
