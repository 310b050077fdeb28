package com.evnedor.dtpolitics.model;

/** An area of the politics hall: its small picture and name. */
public class PoliticsAreaModel {
	private String AreaSmallPicUrl;
	private String AreaPoliticsAreaName;

	public String getAreaSmallPicUrl() {
		return AreaSmallPicUrl;
	}

	public String getAreaPoliticsAreaName() {
		return AreaPoliticsAreaName;
	}
}
