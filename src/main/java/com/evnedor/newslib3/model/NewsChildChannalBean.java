/*
 * Holds a sub-channel's id, name, HTML flag, URL and image as Strings in a plain Serializable
 * object. It is not mapped to a table.
 */
package com.evnedor.newslib3.model;

import java.io.Serializable;

public class NewsChildChannalBean implements Serializable {
	private String ID;
	private String ChannelName;
	private String IsHtml;
	private String ChannelUrl;
	/**
	 * Spelled Imageurl, so its accessors are getImageurl and setImageurl. Code copying to or from
	 * the channel models, which use getImageUrl, must use the different name.
	 */
	private String Imageurl;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String ChannelName) {
		this.ChannelName = ChannelName;
	}

	public String getIsHtml() {
		return IsHtml;
	}

	public void setIsHtml(String IsHtml) {
		this.IsHtml = IsHtml;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String ChannelUrl) {
		this.ChannelUrl = ChannelUrl;
	}

	public String getImageurl() {
		return Imageurl;
	}

	public void setImageurl(String Imageurl) {
		this.Imageurl = Imageurl;
	}

}
