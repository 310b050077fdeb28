/*
 * Plain bean for an activity's rules page: thumbnail URL, start date, existence flag, title, rule
 * text and introduction, all strings behind getters and setters.
 */
package com.evnedor.dtshake.model;

public class RuleTable {
	private String SmallPicUrl;

	private String StartDate;

	/**
	 * The flag is a String rather than a boolean, so callers must compare its text.
	 */
	private String IsExist;

	private String Title;

	private String Rule;

	private String Introduce;

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		SmallPicUrl = smallPicUrl;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getIsExist() {
		return IsExist;
	}

	public void setIsExist(String isExist) {
		IsExist = isExist;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getRule() {
		return Rule;
	}

	public void setRule(String rule) {
		Rule = rule;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}
}
