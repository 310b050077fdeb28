/*
 * Holds a channel's properties as plain String fields with getters and setters. It has no ORMLite
 * annotations and does not implement Serializable. Its fields overlap those of UserChannelModel:
 * it adds HadChild, ReMark and Issubscribe, and lacks BigFont and IsTopic.
 */
package com.evnedor.base.model;

/**
 * equals is not overridden, so two instances with the same ID compare equal only when they are the
 * same object, unlike UserChannelModel.
 */
public class TopicChann {

	private String ChannelName;
	private String ChannelUrl;
	private String EnChName;
	/**
	 * Flags such as this one are kept as raw text, and the class does not check their values.
	 */
	private String HadChild;
	private String ID;
	private String ImageUrl;
	private String IsAd;
	private String IsDel;
	private String IsHtml;
	private String IsShowHome;
	private String Issubscribe;

	private String ReMark;
	/**
	 * Also text, so sorting by it as a string places "10" ahead of "9".
	 */
	private String ShowOrder;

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

	public String getIsDel() {
		return IsDel;
	}

	public void setIsDel(String isDel) {
		IsDel = isDel;
	}

	public String getIsHtml() {
		return IsHtml;
	}

	public void setIsHtml(String isHtml) {
		IsHtml = isHtml;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		ChannelUrl = channelUrl;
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

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getIssubscribe() {
		return Issubscribe;
	}

	public void setIssubscribe(String issubscribe) {
		Issubscribe = issubscribe;
	}

	public String getEnChName() {
		return EnChName;
	}

	public void setEnChName(String enChName) {
		EnChName = enChName;
	}
}
