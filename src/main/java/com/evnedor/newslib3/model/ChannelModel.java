/*
 * Maps one row of the ORMLite table ChannelModel, holding every value as a String, flags and order
 * included. ID is the primary key, so saving a second object with the same ID points at the same
 * row. ParentID holds another channel's ID. All fields but BigFont are package-private, so classes
 * in this package can reach them without the accessors.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChannelModel")
public class ChannelModel {
	@DatabaseField
	private String BigFont;
	/**
	 * No default is set here, so a ChannelModel built in code stores null until set;
	 * ParentChannelModel instead starts its IsDel at the string "false".
	 */
	@DatabaseField
	String IsDel;
	@DatabaseField
	String ChannelUrl;
	@DatabaseField
	String IsHtml;
	@DatabaseField
	String ReMark;
	/**
	 * Primary key: ORMLite looks rows up and updates them by this value. A null ID leaves it
	 * nothing to match on.
	 */
	@DatabaseField(id = true)
	String ID;
	@DatabaseField
	String ParentID;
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
	 * The order is stored as text, so sorting by this column is lexical: "10" comes before "9"
	 * unless the value is parsed to a number first.
	 */
	@DatabaseField
	String ShowOrder;
	@DatabaseField
	String HadChild;
	@DatabaseField
	String Issubscribe;
	@DatabaseField
	String StID;
	
	
	public void finalize() throws Throwable{
		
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
	
	public String getReMark() {
		return ReMark;
	}
	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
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
	
	public String getStID() {
		return StID;
	}
	public void setStID(String stID) {
		StID = stID;
	}
	
	
}
