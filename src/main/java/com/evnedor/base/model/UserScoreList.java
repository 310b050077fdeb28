package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A score task as the portal lists it (GetScoreTaskList), cached locally: its points per time and
 * how many times a day it counts.
 */
@DatabaseTable(tableName = "UserScoreList")
public class UserScoreList implements Serializable {

	@DatabaseField(id = true)
	private String TaskCode;
	@DatabaseField
	private String TaskName;
	@DatabaseField
	private String TaskScore;
	@DatabaseField
	private String TaskWorkCount;
	@DatabaseField
	private String UserTaskDoneNum;

	public String getTaskCode() {
		return TaskCode;
	}

	public String getTaskName() {
		return TaskName;
	}

	public String getTaskScore() {
		return TaskScore;
	}

	public String getTaskWorkCount() {
		return TaskWorkCount;
	}

	public String getUserTaskDoneNum() {
		return UserTaskDoneNum;
	}
}
