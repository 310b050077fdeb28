package com.evnedor.newslib3.model;

/**
 * A news item related to the one being read, as the portal's related-news list sends it (Base64
 * fields decoded by the service).
 */
public class RelatedNewsModel {
	private String RelatedGUID;
	private String RelatedTitle;
	private String RelatedSmallPicUrl;

	public String getRelatedGUID() {
		return RelatedGUID;
	}

	public String getRelatedTitle() {
		return RelatedTitle;
	}

	public String getRelatedSmallPicUrl() {
		return RelatedSmallPicUrl;
	}
}
