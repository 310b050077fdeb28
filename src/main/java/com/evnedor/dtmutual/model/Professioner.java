/*
 * Keeps one expert's record as plain string fields, each with a getter and a setter that neither
 * checks nor converts the value, so a field nobody filled stays null. Being Serializable, the
 * whole object can travel between screens. No serialVersionUID is declared, so Java computes one
 * from the class shape, and adding or renaming a field changes it.
 */
package com.evnedor.dtmutual.model;

import java.io.Serializable;

/**
 * An expert who answers mutual-help questions, as read from "ProfessionerList"; handed to
 * ProfessionerInfoActivity as a Serializable extra.
 */
public class Professioner implements Serializable {

	/**
	 * All nine values are strings, count and status fields included, such as CooperNum and Status;
	 * any caller that needs a number or a flag must parse it.
	 */
	private String ID;
	private String CreateTime;
	private String ProfessionerName;
	private String ProfessionerLogo;
	private String ProfessionerInfo;
	private String ProfessionerStatus;
	private String Status;
	private String ReMark;
	private String CooperNum;

	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String value) {
		this.CreateTime = value;
	}

	public String getProfessionerName() {
		return ProfessionerName;
	}

	public void setProfessionerName(String value) {
		this.ProfessionerName = value;
	}

	public String getProfessionerLogo() {
		return ProfessionerLogo;
	}

	public void setProfessionerLogo(String value) {
		this.ProfessionerLogo = value;
	}

	public String getProfessionerInfo() {
		return ProfessionerInfo;
	}

	public void setProfessionerInfo(String value) {
		this.ProfessionerInfo = value;
	}

	public String getProfessionerStatus() {
		return ProfessionerStatus;
	}

	public void setProfessionerStatus(String value) {
		this.ProfessionerStatus = value;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String value) {
		this.Status = value;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String value) {
		this.ReMark = value;
	}

	public String getCooperNum() {
		return CooperNum;
	}

	public void setCooperNum(String value) {
		this.CooperNum = value;
	}
}
