package com.evnedor.base.model;

import java.io.Serializable;

/**
 * A chosen area (county) of the city-news picker, returned to the home page as extra "hotArea".
 */
public class HotArea implements Serializable {
	private String AreaId;
	private String AreaTitle;

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public String getAreaTitle() {
		return AreaTitle;
	}

	public void setAreaTitle(String areaTitle) {
		AreaTitle = areaTitle;
	}
}
