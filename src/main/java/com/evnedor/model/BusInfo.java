/*
 * ORMLite entity for the BusInfo table, one row per bus line. uid1 is the id column, and the name,
 * end stations and first and last departure times are plain text columns.
 */
package com.evnedor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条公交线路：名称、uid、首末站、首末车时间
 */
@DatabaseTable(tableName = "BusInfo")
public class BusInfo {
	/**
	 * 线路uid
	 */
	@DatabaseField(id = true)
	private String uid1;
	/**
	 * 线路名，如 "12路"
	 */
	@DatabaseField
	private String name;
	/**
	 * 首末站，如 "火车站-舞水桥"
	 */
	@DatabaseField
	private String firstAndEnd;
	/**
	 * 首车时间 "HH:mm"
	 */
	@DatabaseField
	private String startTime;
	/**
	 * 末车时间 "HH:mm"
	 */
	@DatabaseField
	private String endTime;

	/**
	 * Because uid1 is the id, rows are matched by it: saving a second line with the same uid1
	 * replaces the first instead of adding a row.
	 */
	public String getUid1() {
		return uid1;
	}

	public void setUid1(String uid1) {
		this.uid1 = uid1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstAndEnd() {
		return firstAndEnd;
	}

	public void setFirstAndEnd(String firstAndEnd) {
		this.firstAndEnd = firstAndEnd;
	}

	/**
	 * The times are compared only as text, so zero-padded "HH:mm" keeps text order equal to time
	 * order ("07:30" < "19:05").
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
