/*
 * ORMLite entity for the FangAnModel table, one row per route plan keyed by uid. Its steps are
 * joined into one ";"-separated string, and its transfer count is kept as text. A boolean marks
 * whether the plan is saved as a favourite.
 */
package com.evnedor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一个换乘方案：起点、终点、步骤（以";"分隔）、换乘次数、是否收藏
 */
@DatabaseTable(tableName = "FangAnModel")
public class FangAnModel {
	/**
	 * 方案编号，如 "方案1A-B"
	 */
	@DatabaseField(id = true)
	private String uid;
	/**
	 * "起点-终点"
	 */
	@DatabaseField
	private String name;
	@DatabaseField
	private String start;
	@DatabaseField
	private String end;
	/**
	 * 各步骤说明，以";"分隔
	 */
	@DatabaseField
	private String steps;
	/**
	 * 换乘次数
	 */
	@DatabaseField
	private String timer;
	/**
	 * true 收藏  false 不收藏
	 */
	@DatabaseField
	private boolean isCollect;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * The steps are a single string, so a reader that splits it on ";" gets one entry per step;
	 * for example, "walk;bus 12" gives two steps.
	 */
	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	/**
	 * isCollect has a setter but no getter. ORMLite reads and writes the annotated field directly,
	 * so the flag is still stored and loaded.
	 */
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
}
