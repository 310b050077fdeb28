package com.evnedor.dtpolitics.model;

/** A government institution of an area: id, logo, name and remark. */
public class PoliticsChild {
	private String ChildID;
	private String ChildSmallPicUrl;
	private String ChildPoliticsAreaName;
	private String ChildReMark;

	public String getChildID() {
		return ChildID;
	}

	public String getChildSmallPicUrl() {
		return ChildSmallPicUrl;
	}

	public String getChildPoliticsAreaName() {
		return ChildPoliticsAreaName;
	}

	public String getChildReMark() {
		return ChildReMark;
	}
}
