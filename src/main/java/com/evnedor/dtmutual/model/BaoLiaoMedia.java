package com.evnedor.dtmutual.model;

/**
 * One picture or video shown under a mutual-help post: its type ("picture" or "video"), the
 * address it opens and the image that stands for it.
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
