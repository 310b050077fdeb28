/*
 * Holds one watch-history entry as four strings, with a getter and setter for each and no checks.
 * Time is text, not a parsed date, and any field left unset reads as null.
 */
package com.evnedor.dtvideo.model;

/**
 * One row of the watch history (table t_history_detail, see HistoryDetailDao).
 */
public class HistoryDetailBeen {
	private String PackID;
	private String ImgUrl;
	private String Title;
	private String Time;

	public String getPackID() {
		return PackID;
	}

	public void setPackID(String packID) {
		PackID = packID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
