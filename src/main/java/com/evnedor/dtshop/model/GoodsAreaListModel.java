/*
 * Holds one city area as ORMLite stores it in the GoodsAreaListModel table. ID is the primary key,
 * and AreaCode, AreaName and ParentCode are plain text columns. ORMLite builds rows through the
 * empty constructor.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An area of the city ("AreaList" of the portal), cached by ORMLite for the goods list's area
 * filter.
 */
@DatabaseTable(tableName = "GoodsAreaListModel")
public class GoodsAreaListModel {

	/**
	 * ID is the table's key, so the table holds at most one area per ID.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String AreaCode;
	@DatabaseField
	private String AreaName;
	@DatabaseField
	private String ParentCode;

	public GoodsAreaListModel() {
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getParentCode() {
		return ParentCode;
	}

	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}
}
