/*
 * Maps a row of the ORMLite table NewsPhotoModel, keyed by ID, to a bean of text fields: photo
 * URL, title, description, creation time and RID.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Because the class is Serializable, a whole instance can be passed as an Intent extra or stored
 * as a Bundle value.
 */
@DatabaseTable(tableName = "NewsPhotoModel")
public class NewsPhotoModel implements Serializable {
	/**
	 * Unlike ActiveModel, these columns declare no default value.
	 */
	@DatabaseField
	private String CreateTime;
	/**
	 * This is the identifier column, so objects that share an ID map to one row.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String PhotoDescription;
	@DatabaseField
	private String PhotoTitle;
	@DatabaseField
	private String PhotoUrl;
	@DatabaseField
	private String RID;

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public String getPhotoTitle() {
		return PhotoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		PhotoTitle = photoTitle;
	}

	public String getPhotoDescription() {
		return PhotoDescription;
	}

	public void setPhotoDescription(String photoDescription) {
		PhotoDescription = photoDescription;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public NewsPhotoModel() {

	}

	/**
	 * Empty public override; it does no clean-up.
	 */
	@Override
	public void finalize() throws Throwable {
	}

}
