/*
 * Maps one channel to a row of the ORMLite table MoreChannelModel. It carries the same fields as
 * NewsChannelModel but is stored in a separate table, so the same ID can sit in both tables
 * independently. The equals override lets List.contains and indexOf find a channel by its
 * identifying fields and ignore its display flags.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MoreChannelModel")
public class MoreChannelModel implements Serializable {
	@DatabaseField
	private String BigFont;
	/**
	 * canBeNull = false makes ORMLite declare the column NOT NULL in tables it creates, so the
	 * database rejects a row saved with no ChannelName. NewsChannelModel has no such rule on its
	 * ChannelName.
	 */
	@DatabaseField(canBeNull = false)
	private String ChannelName;
	@DatabaseField
	private String IsHtml;
	@DatabaseField
	private String ChannelUrl;

	@DatabaseField
	private String IsAd;

	/**
	 * Primary key shared by storage and equality: equals checks this field first.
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
	 * ShowOrder is text, so "10" sorts before "9" unless it is parsed.
	 */
	@DatabaseField
	private String ShowOrder;

	@DatabaseField
	private String EnChName;

	public String getEnChName() {
		return EnChName;
	}

	public void setEnChName(String EnChName) {
		this.EnChName = EnChName;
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

	public void setIsHtml(String IsHtml) {
		this.IsHtml = IsHtml;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String ChannelUrl) {
		this.ChannelUrl = ChannelUrl;
	}

	public String getIsDel() {
		return IsDel;
	}

	public void setIsDel(String IsDel) {
		this.IsDel = IsDel;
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
	 * Equality compares only ID, ChannelName, IsAd, ImageUrl and ShowOrder. BigFont, IsHtml,
	 * ChannelUrl, IsDel, IsShowHome, IsTopic and EnChName are ignored, so two channels that differ
	 * only there compare equal. An argument that is not a MoreChannelModel is never equal, and a
	 * null field matches only a null field.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof also accepts subclass instances, and a null argument fails the test, so
		// equals(null) returns false without throwing.
		if (!(o instanceof MoreChannelModel)) {
			return false;
		}
		MoreChannelModel n = (MoreChannelModel) o;
		// The && chain stops at the first mismatch. For example, two objects with IDs "3" and "4"
		// return false before any other field is read.
		return eq(ID, n.ID) && eq(ChannelName, n.ChannelName)
				&& eq(IsAd, n.IsAd) && eq(ImageUrl, n.ImageUrl)
				&& eq(ShowOrder, n.ShowOrder);
	}

	/**
	 * A null-safe string compare: eq(null, null) is true, eq("a", null) is false, and eq(null,
	 * "a") is false without calling a method on null.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
