/*
 * Maps the ORMLite table UpdateVersionModel, keyed by ID, to a bean holding a version's number and
 * type, download URL, force flag, release notes, status, remark and creation time, all as text.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// 更新版本信息
@DatabaseTable(tableName = "UpdateVersionModel")
public class UpdateVersionModel {
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String DownLoadUrl;
	/**
	 * This is the identifier column; objects with the same ID refer to one stored row.
	 */
	@DatabaseField(id = true)
	private String ID;
	/**
	 * A text flag that this class does not interpret; what the value means is left to the code
	 * that reads it.
	 */
	@DatabaseField
	private String IsForce;
	@DatabaseField
	private String ReMark;
	@DatabaseField
	private String Status;
	/**
	 * The version number is stored as text, so compared as strings "1.10" sorts below "1.9".
	 */
	@DatabaseField
	private String VersionNo;
	@DatabaseField
	private String VersionType;
	@DatabaseField
	private String WhatsNew;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getVersionType() {
		return VersionType;
	}

	public void setVersionType(String versionType) {
		VersionType = versionType;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public String getDownLoadUrl() {
		return DownLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		DownLoadUrl = downLoadUrl;
	}

	public String getIsForce() {
		return IsForce;
	}

	public void setIsForce(String isForce) {
		IsForce = isForce;
	}

	public String getWhatsNew() {
		return WhatsNew;
	}

	public void setWhatsNew(String whatsNew) {
		WhatsNew = whatsNew;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}
}
