/*
 * Stores one station per ORMLite row in ZhanDianInfo, keyed by the station name, with a display
 * string, a collected flag and a user uid.
 */
package com.evnedor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 末端站点的基本信息、是否收藏
 */
@DatabaseTable(tableName = "ZhanDianInfo")
public class ZhanDianInfo {
	/**
	 * 站点名字
	 */
	@DatabaseField(id = true)
	private String station;
	@DatabaseField
	private String names;
	/**
	 * true 收藏  false 不收藏
	 */
	@DatabaseField
	private boolean isCollect;
	/**
	 * 用户UID
	 */
	@DatabaseField
	private String uid;

	public String getUid() {
		return uid;
	}

	/**
	 * Because station alone is the key, uid is an ordinary column: a station has at most one row,
	 * whichever user saved it.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

}
