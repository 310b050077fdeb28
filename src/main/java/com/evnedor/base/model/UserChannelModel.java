/*
 * Maps the ORMLite table UserChannelModel, keyed by ID, to a Serializable bean of channel settings
 * held as text. ChannelName is the only column created with a not-null constraint, so an object
 * with no name cannot be inserted. equals compares five fields through the null-aware helper eq,
 * so objects that differ only in the other fields still compare equal.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "UserChannelModel")
public class UserChannelModel implements Serializable {
	@DatabaseField
	private String BigFont;
	/**
	 * canBeNull = false becomes NOT NULL in the created table, so a name must be set before the
	 * object is stored.
	 */
	@DatabaseField(canBeNull = false)
	private String ChannelName;
	@DatabaseField
	private String ChannelUrl;
	@DatabaseField
	private String EnChName;
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ImageUrl;
	@DatabaseField
	private String IsAd;
	@DatabaseField
	private String IsDel;
	@DatabaseField
	private String IsHtml;
	@DatabaseField
	private String IsShowHome;
	@DatabaseField
	private String IsTopic;

	@DatabaseField
	private String ShowOrder;

	public String getBigFont() {
		return BigFont;
	}

	public void setBigFont(String bigFont) {
		BigFont = bigFont;
	}

	public String getEnChName() {
		return EnChName;
	}

	public void setEnChName(String enChName) {
		EnChName = enChName;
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

	public void setIsShowHome(String isShowHome) {
		IsShowHome = isShowHome;
	}

	public String getIsTopic() {
		return IsTopic;
	}

	public void setIsTopic(String isTopic) {
		IsTopic = isTopic;
	}

	/**
	 * ORMLite uses this no-argument constructor to create instances from rows.
	 */
	public UserChannelModel() {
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

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}

	/**
	 * Empty public override of finalize; no clean-up happens.
	 */
	@Override
	public void finalize() throws Throwable {
	}

	/**
	 * Equal when ID, ChannelName, IsAd, ImageUrl and ShowOrder all match; ChannelUrl, EnChName,
	 * IsDel, IsHtml, IsShowHome, IsTopic and BigFont are ignored. An argument that is not a
	 * UserChannelModel is never equal, and a null field matches only a null field.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check.
		if (!(o instanceof UserChannelModel)) {
			return false;
		}
		UserChannelModel n = (UserChannelModel) o;
		return eq(ID, n.ID) && eq(ChannelName, n.ChannelName)
				&& eq(IsAd, n.IsAd) && eq(ImageUrl, n.ImageUrl)
				&& eq(ShowOrder, n.ShowOrder);
	}

	/**
	 * A null-safe comparison: eq(null, null) is true, eq(null, "x") and eq("x", null) are false,
	 * and otherwise String.equals decides.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
