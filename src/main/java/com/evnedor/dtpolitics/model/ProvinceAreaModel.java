package com.evnedor.dtpolitics.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One area of the area picker (reply keys, values decoded from Base64), cached by its parent:
 * IsChoose "False" means it has areas below it; EnName is its pinyin, which sorts and indexes it.
 */
@DatabaseTable(tableName = "ProvinceAreaModel")
public class ProvinceAreaModel {
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ParentID;
	@DatabaseField
	private String PoliticsAreaName;
	@DatabaseField
	private String IsChoose;
	@DatabaseField
	private String EnName;

	public String getID() {
		return ID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getPoliticsAreaName() {
		return PoliticsAreaName;
	}

	public void setPoliticsAreaName(String politicsAreaName) {
		PoliticsAreaName = politicsAreaName;
	}

	public String getIsChoose() {
		return IsChoose;
	}

	public String getEnName() {
		return EnName;
	}
}
