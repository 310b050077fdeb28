/*
 * Maps one channel to a row of the ORMLite table NewsChannelModel, holding every value as a
 * String. ID is the primary key. The equals override compares only the fields that identify a
 * channel, so a list of these can find an entry whose flags have changed. Unlike MoreChannelModel,
 * ChannelName carries no not-null rule.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "NewsChannelModel")
public class NewsChannelModel implements Serializable {
	@DatabaseField
	private String BigFont;
	@DatabaseField
	private String IsHtml;
	@DatabaseField
	private String ChannelUrl; 

	@DatabaseField
	private String IsAd;

	/**
	 * Primary key. It is also the first field equals compares, so objects with different IDs are
	 * unequal whatever else matches.
	 */
	@DatabaseField(id = true)
	private String ID;

	@DatabaseField
	private String ImageUrl;

	@DatabaseField
	private String IsDel;

	@DatabaseField
	private String IsShowHome;

	@DatabaseField
	private String IsTopic;
	
	/**
	 * No canBeNull rule here, so a row with a null ChannelName is accepted, and two such rows can
	 * still be equal when the other compared fields match.
	 */
	@DatabaseField
	private String ChannelName;
	
	/**
	 * Stored as text, so ordering by it is lexical: "10" before "9".
	 */
	@DatabaseField
	private String ShowOrder;

	@DatabaseField
	private String EnChName;

	public String getEnChName() {
		return EnChName;
	}

	public void setEnChName(String enChName) {
		EnChName = enChName;
	}
	
	public String getBigFont() {
		return BigFont;
	}
	public void setBigFont(String bigFont) {
		BigFont = bigFont;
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
	public String getIsDel() {
		return IsDel;
	}
	public void setIsDel(String isDel) {
		IsDel = isDel;
	}
	
	public String getIsShowHome() {
		return IsShowHome;
	}

	public void setIsShowHome(String IsShowHome) {
		this.IsShowHome = IsShowHome;
	}

	public String getIsTopic() {
		return IsTopic;
	}

	public void setIsTopic(String IsTopic) {
		this.IsTopic = IsTopic;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String ChannelName) {
		this.ChannelName = ChannelName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getIsAd() {
		return IsAd;
	}

	public void setIsAd(String IsAd) {
		this.IsAd = IsAd;
	}

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String ShowOrder) {
		this.ShowOrder = ShowOrder;
	}

	public void finalize() throws Throwable {

	}

	/**
	 * Same equality rule as MoreChannelModel: only ID, ChannelName, IsAd, ImageUrl and ShowOrder
	 * are compared. Changes to flags such as IsDel or IsHtml do not make two instances unequal. An
	 * argument that is not a NewsChannelModel is never equal, and a null field matches only a null
	 * field.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NewsChannelModel)) {
			return false;
		}
		NewsChannelModel n = (NewsChannelModel) o;
		// Same short-circuit as in MoreChannelModel: comparison stops at the first field that
		// differs.
		return eq(ID, n.ID) && eq(ChannelName, n.ChannelName)
				&& eq(IsAd, n.IsAd) && eq(ImageUrl, n.ImageUrl)
				&& eq(ShowOrder, n.ShowOrder);
	}

	/**
	 * Null-safe compare: two nulls match, and one null against a value does not match and does not
	 * throw.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
