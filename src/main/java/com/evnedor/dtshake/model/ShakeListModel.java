package com.evnedor.dtshake.model;

/**
 * One shake event of the list (FragmentShakeList), parsed from the portal's "TVYaoYaoLe" array.
 * StartStatus: "0" not started, "1" running, "2" ended; dates are "yyyy/MM/dd" text.
 */
public class ShakeListModel {
	private String ID;
	private String Title;
	private String Rule;
	private String BackLogo;
	private String YYLogo;
	private String CreateTime;
	private String StartDate;
	private String EndTime;
	private String StartStatus;

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getRule() {
		return Rule;
	}

	public String getBackLogo() {
		return BackLogo;
	}

	public String getYYLogo() {
		return YYLogo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getStartStatus() {
		return StartStatus;
	}
}
