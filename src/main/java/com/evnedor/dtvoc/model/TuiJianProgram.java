/*
 * Maps one program entry to the TuiJianProgram table through ORMLite, with ID as the primary key
 * and every other column a String. Its columns repeat those of VODChannelsProgram and add
 * ProgramHornLogo and NewDateTime. It has no nested content list and, unlike the other models
 * here, does not implement Serializable, so it cannot be passed where Java serialization is
 * required.
 */
package com.evnedor.dtvoc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推荐节目
 */
@DatabaseTable(tableName = "TuiJianProgram")
public class TuiJianProgram {
	/**
	 * Rows sharing an ID are one record in the table, so two entries with the same ID cannot both
	 * be kept.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String VODType;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String ProgramName;
	@DatabaseField
	private String ProgramLogo;
	/**
	 * Stored as a String rather than a boolean, so any check of this flag is a string comparison
	 * and must allow for null.
	 */
	@DatabaseField
	private String IsRec;
	@DatabaseField
	private String VODChID;
	@DatabaseField
	private String Status;
	@DatabaseField
	private String ReMark;
	@DatabaseField
	private String ProgramHornLogo;
	@DatabaseField
	private String NewDateTime;

	public String getNewDateTime() {
		return NewDateTime;
	}

	public void setNewDateTime(String newDateTime) {
		NewDateTime = newDateTime;
	}

	public String getVODType() {
		return VODType;
	}

	public void setVODType(String vODType) {
		VODType = vODType;
	}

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

	public String getProgramName() {
		return ProgramName;
	}

	public void setProgramName(String programName) {
		ProgramName = programName;
	}

	public String getProgramLogo() {
		return ProgramLogo;
	}

	public void setProgramLogo(String programLogo) {
		ProgramLogo = programLogo;
	}

	public String getIsRec() {
		return IsRec;
	}

	public void setIsRec(String isRec) {
		IsRec = isRec;
	}

	public String getVODChID() {
		return VODChID;
	}

	public void setVODChID(String vODChID) {
		VODChID = vODChID;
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

	public String getProgramHornLogo() {
		return ProgramHornLogo;
	}

	public void setProgramHornLogo(String programHornLogo) {
		ProgramHornLogo = programHornLogo;
	}

}
