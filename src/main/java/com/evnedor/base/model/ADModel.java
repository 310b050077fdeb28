package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An ad of a banner, as the portal's "ads" lists send it (Base64 fields, decoded by the reader),
 * cached keyed by ID and looked up by ADTypeID or ChID.
 */
@DatabaseTable(tableName = "ADModel")
public class ADModel {
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ADName;
	@DatabaseField
	private String ADType;
	/**
	 * Set by the service from the request's ADFor, not sent by the portal; the cache is queried
	 * by it.
	 */
	@DatabaseField
	private String ADTypeID;
	/** 1 news, 2 shop, 3 activities. */
	@DatabaseField
	private String ADFor;
	@DatabaseField
	private String ChID;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String ImgUrl;
	/** 1 an item (LinkUrl "type,id"), 2 a channel, 3 a topic. */
	@DatabaseField
	private String LinkTo;
	@DatabaseField
	private String LinkUrl;
	@DatabaseField
	private String StID;
	/** 1 a picture, 2 a url (ResUrl). */
	@DatabaseField
	private String ResType;
	@DatabaseField
	private String ResUrl;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getADName() {
		return ADName;
	}

	public void setADName(String aDName) {
		ADName = aDName;
	}

	public String getADType() {
		return ADType;
	}

	public void setADType(String aDType) {
		ADType = aDType;
	}

	public void setADTypeID(String aDTypeID) {
		ADTypeID = aDTypeID;
	}

	public String getADFor() {
		return ADFor;
	}

	public void setADFor(String aDFor) {
		ADFor = aDFor;
	}

	public String getChID() {
		return ChID;
	}

	public void setChID(String chID) {
		ChID = chID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getLinkTo() {
		return LinkTo;
	}

	public void setLinkTo(String linkTo) {
		LinkTo = linkTo;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	public String getResType() {
		return ResType;
	}

	public String getResUrl() {
		return ResUrl;
	}
}
