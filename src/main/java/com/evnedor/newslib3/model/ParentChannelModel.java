/*
 * Maps one top-level channel to a row of the ORMLite table ParentChannelModel, holding every value
 * as a String. ID is the primary key. IsDel and isDingYue start as the text "false", so an object
 * built in code and saved before they are set stores that text rather than null.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ParentChannelModel")
public class ParentChannelModel {
	@DatabaseField
	private String BigFont;
	/**
	 * The default is the string "false", not a boolean. Checks should compare text, for example
	 * "true".equals(getIsDel()).
	 */
	@DatabaseField
	String IsDel="false";
	@DatabaseField
	String ChannelUrl;
	@DatabaseField
	String IsHtml;
	@DatabaseField
	String ReMark;
	/**
	 * Primary key: saving another object with this ID points at the same row.
	 */
	@DatabaseField(id = true)
	String ID;
	@DatabaseField
	String ChannelName;
	@DatabaseField
	String ImageUrl;
	@DatabaseField
	String IsAd;
	@DatabaseField
	String IsShowHome;
	@DatabaseField
	String IsTopic;
	/**
	 * Text ordering applies: "10" sorts before "9" unless parsed.
	 */
	@DatabaseField
	String ShowOrder;
	@DatabaseField
	String HadChild;
	@DatabaseField
	String Issubscribe;
	@DatabaseField
	String StID;
	/**
	 * The column takes the field's name, isDingYue, with a lower-case i. It is a separate column
	 * from Issubscribe, so the two can hold different values.
	 */
	@DatabaseField
	String isDingYue = "false";

	public void finalize() throws Throwable {

	}

	public String getBigFont() {
		return BigFont;
	}

	public void setBigFont(String bigFont) {
		BigFont = bigFont;
	}

	public String getIsDel() {
		return IsDel;
	}

	public void setIsDel(String isDel) {
		IsDel = isDel;
	}

	public String getIsDingYue() {
		return isDingYue;
	}

	public void setIsDingYue(String isDingYue) {
		this.isDingYue = isDingYue;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		ChannelUrl = channelUrl;
	}

	public String getIsHtml() {
		return IsHtml;
	}

	public void setIsHtml(String isHtml) {
		IsHtml = isHtml;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getIsAd() {
		return IsAd;
	}

	public void setIsAd(String isAd) {
		IsAd = isAd;
	}

	public String getIsShowHome() {
		return IsShowHome;
	}

	public void setIsShowHome(String isShowHome) {
		IsShowHome = isShowHome;
	}

	public String getIsTopic() {
		return IsTopic;
	}

	public void setIsTopic(String isTopic) {
		IsTopic = isTopic;
	}

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}

	public String getHadChild() {
		return HadChild;
	}

	public void setHadChild(String hadChild) {
		HadChild = hadChild;
	}

	public String getIssubscribe() {
		return Issubscribe;
	}

	public void setIssubscribe(String issubscribe) {
		Issubscribe = issubscribe;
	}

	/**
	 * StID has no default, so it stays null until set, unlike IsDel and isDingYue.
	 */
	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

}
