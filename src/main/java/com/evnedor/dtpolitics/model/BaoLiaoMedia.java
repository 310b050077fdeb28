package com.evnedor.dtpolitics.model;

/**
 * One picture or video of a question: its type ("1"/"image" picture, "2"/"video" video), the
 * file's URL and the picture (or video cover) to show.
 */
public class BaoLiaoMedia {
	private String type;
	private String url;
	private String imageurl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
