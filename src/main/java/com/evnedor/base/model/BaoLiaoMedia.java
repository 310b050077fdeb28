package com.evnedor.base.model;

/**
 * One media item of a tip-off as the screens list it: its type ("image", "audio", "video", or
 * the list codes "1" picture, "2" video, "3" audio), the file's address and the picture shown for
 * it.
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
