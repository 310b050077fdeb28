package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A local "liked" mark: one row per liked item (a comment ID, a resource GUID, or "toupiao" + GUID
 * for a vote), keyed by that ID, so an item is liked only once on this device.
 */
@DatabaseTable(tableName = "DigPai")
public class DigPai {
	@DatabaseField(id = true)
	private String ID;
	/** What was liked (e.g. "新闻", "点播"), or the vote side. */
	@DatabaseField
	private String Type;
	@DatabaseField
	private String UserGuid;
	@DatabaseField
	private String DigOrPai;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getUserGuid() {
		return UserGuid;
	}

	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}

	public void setDigOrPai(String digOrPai) {
		DigOrPai = digOrPai;
	}
}
