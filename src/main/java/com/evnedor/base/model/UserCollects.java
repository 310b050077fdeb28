/*
 * Maps the ORMLite table UserCollects to a bean of text fields that links a user, given by
 * UserGUID and userName, to a resource given by ResourceGUID, MediaID and stid, with a
 * CollectType.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No constructor is written, so ORMLite calls the compiler's default no-argument constructor when
 * loading rows.
 */
@DatabaseTable(tableName = "UserCollects")
public class UserCollects {

	@DatabaseField
	private String ResourceGUID;
	@DatabaseField
	private String MediaID;
	@DatabaseField
	private String ID;
	@DatabaseField
	private String CollectType;
	@DatabaseField
	private String stid;
	/**
	 * CollectID, not ID, is the identifier column, so rows are matched by CollectID; ID is an
	 * ordinary column and may repeat across rows.
	 */
	@DatabaseField(id = true)
	private String CollectID;
	@DatabaseField
	private String UserGUID;

	@DatabaseField
	private String userName;

	public String getResourceGUID() {
		return ResourceGUID;
	}

	public void setResourceGUID(String resourceGUID) {
		ResourceGUID = resourceGUID;
	}

	public String getMediaID() {
		return MediaID;
	}

	public void setMediaID(String mediaID) {
		MediaID = mediaID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCollectType() {
		return CollectType;
	}

	public void setCollectType(String collectType) {
		CollectType = collectType;
	}

	public String getStid() {
		return stid;
	}

	public void setStid(String stid) {
		this.stid = stid;
	}

	public String getCollectID() {
		return CollectID;
	}

	public void setCollectID(String collectID) {
		CollectID = collectID;
	}

	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
