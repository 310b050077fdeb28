/*
 * Maps one on-demand channel entry to the DianBoListModel table through ORMLite, and also lets it
 * travel as a Serializable object. Every column is a String, counts such as ReadNo included, and
 * ID is the primary key. The nested VODChannelsProgram list is carried by serialization, since
 * that class and its VODChannelsContent children are also Serializable, but it is not a table
 * column.
 */
package com.evnedor.dtvoc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 点播节目列表
 */
@DatabaseTable(tableName = "DianBoListModel")
public class DianBoListModel implements Serializable{
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -975421879481480342L;

	/**
	 * ORMLite treats rows with the same ID as the same record, so ID must be set before the object
	 * is stored, and a second entry with an equal ID replaces or clashes with the first.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String LiveChannelName;
	@DatabaseField
	private String LiveImageUrl;
	@DatabaseField
	private String LiveType;
	@DatabaseField
	private String Status;
	private List<VODChannelsProgram> VODChannelsProgram;
	@DatabaseField
	private String ReMark;
	@DatabaseField
	private String PlusID;
	@DatabaseField
	private String PlusUrl;
	/**
	 * The count is kept as text, so a caller changing it must parse it first and handle null or
	 * non-numeric values.
	 */
	@DatabaseField
	private String ReadNo;	//阅读数
	@DatabaseField
	private String LiveRTMPUrl;
	@DatabaseField
	private String LiveLink;
	@DatabaseField
	private String LiveBeginType;
	@DatabaseField
	private String LiveBeginMedia;
	
	
	
	
	public String getLiveBeginMedia() {
		return LiveBeginMedia;
	}

	public void setLiveBeginMedia(String liveBeginMedia) {
		LiveBeginMedia = liveBeginMedia;
	}

	public String getLiveBeginType() {
		return LiveBeginType;
	}

	public void setLiveBeginType(String liveBeginType) {
		LiveBeginType = liveBeginType;
	}

	public String getLiveLink() {
		return LiveLink;
	}

	public void setLiveLink(String liveLink) {
		LiveLink = liveLink;
	}

	public String getLiveRTMPUrl() {
		return LiveRTMPUrl;
	}

	public void setLiveRTMPUrl(String liveRTMPUrl) {
		LiveRTMPUrl = liveRTMPUrl;
	}

	public List<VODChannelsProgram> getVODChannelsProgram() {
		return VODChannelsProgram;
	}

	public void setVODChannelsProgram(List<VODChannelsProgram> vODChannelsProgram) {
		VODChannelsProgram = vODChannelsProgram;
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

	public String getPlusID() {
		return PlusID;
	}

	public void setPlusID(String plusID) {
		PlusID = plusID;
	}

	public String getPlusUrl() {
		return PlusUrl;
	}

	public void setPlusUrl(String plusUrl) {
		PlusUrl = plusUrl;
	}

	public String getReadNo() {
		return ReadNo;
	}

	public void setReadNo(String readNo) {
		ReadNo = readNo;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getLiveChannelName() {
		return LiveChannelName;
	}

	public void setLiveChannelName(String liveChannelName) {
		LiveChannelName = liveChannelName;
	}

	public String getLiveImageUrl() {
		return LiveImageUrl;
	}

	public void setLiveImageUrl(String liveImageUrl) {
		LiveImageUrl = liveImageUrl;
	}

	public String getLiveType() {
		return LiveType;
	}

	public void setLiveType(String liveType) {
		LiveType = liveType;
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

	/**
	 * Static accessor for the serialization version constant. Changing that constant makes
	 * instances serialized earlier fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
