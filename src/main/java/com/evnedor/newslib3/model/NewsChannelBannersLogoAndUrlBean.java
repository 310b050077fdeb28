/*
 * Holds the three String values of a channel banner setting in a plain Serializable object. It is
 * not mapped to a database table.
 */
package com.evnedor.newslib3.model;

import java.io.Serializable;

public class NewsChannelBannersLogoAndUrlBean implements Serializable {
	/**
	 * The banner flag is a String, so checks on it must compare text rather than test a boolean.
	 */
	private String IsBanners;
	private String BannersLogo;
	private String SuperUrl;

	public String getIsBanners() {
		return IsBanners;
	}

	public void setIsBanners(String IsBanners) {
		this.IsBanners = IsBanners;
	}

	public String getBannersLogo() {
		return BannersLogo;
	}

	public void setBannersLogo(String BannersLogo) {
		this.BannersLogo = BannersLogo;
	}

	public String getSuperUrl() {
		return SuperUrl;
	}

	public void setSuperUrl(String SuperUrl) {
		this.SuperUrl = SuperUrl;
	}

}
