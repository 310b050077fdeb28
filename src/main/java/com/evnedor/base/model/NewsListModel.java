/*
 * ORMLite maps each field to one column of this table, and every value is kept as a String, counts
 * and percentages included. ORMLite sets column fields directly by reflection, so a field without
 * a setter is still filled when a row is read; for that the class relies on its implicit
 * no-argument constructor. Being Serializable lets a whole row travel in an Intent extra or a
 * Bundle.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A row of a news list as the portal sends it (Base64 fields decoded by the service), cached per
 * channel (ChID) in the local database.
 */
@DatabaseTable(tableName = "NewsListModel")
public class NewsListModel implements Serializable {

	/**
	 * This is the primary key and is not generated. ORMLite finds, updates and deletes rows by
	 * this value, so it must be set before saving, and a second row with the same ID cannot be
	 * inserted.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ChID;
	@DatabaseField
	private String ChannelLogo;
	@DatabaseField
	private String ChannelName;
	/**
	 * Numeric values such as this count, FakeReadNo and VoteNum are text, so a caller must parse
	 * them before doing arithmetic and must handle a null or non-numeric value itself.
	 */
	@DatabaseField
	private String CommentNum;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String FakeReadNo;
	@DatabaseField
	private String GetGoodPoint;
	@DatabaseField
	private String HornColor;
	@DatabaseField
	private String HornName;
	@DatabaseField
	private String IsComment;
	@DatabaseField
	private String PicPath;
	@DatabaseField
	private String RPID;
	@DatabaseField
	private String ResourceCSS;
	@DatabaseField
	private String ResourceFlag;
	/**
	 * This GUID is also the ID of the DigPai row that marks the item as liked on this device.
	 */
	@DatabaseField
	private String ResourceGUID;
	@DatabaseField
	private String ResourcePdForm;
	@DatabaseField
	private String ResourceType;
	@DatabaseField
	private String SmallPicUrl;
	@DatabaseField
	private String SourceForm;
	@DatabaseField
	private String Summary;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String UpdateTime;
	@DatabaseField
	private String UploadPicNames;
	@DatabaseField
	private String VoteNum;
	@DatabaseField
	private String VoteRemark;
	/**
	 * Vote fields come in one set for each side, 1 and 2, and each set has a subject, a display
	 * name and a percentage string, so a row holds at most two vote sides.
	 */
	@DatabaseField
	private String VoteSubject1;
	@DatabaseField
	private String VoteSubject1Name;
	@DatabaseField
	private String VoteSubject1Percent;
	@DatabaseField
	private String VoteSubject2;
	@DatabaseField
	private String VoteSubject2Name;
	@DatabaseField
	private String VoteSubject2Percent;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getChID() {
		return ChID;
	}

	public void setChID(String chID) {
		ChID = chID;
	}

	public String getChannelLogo() {
		return ChannelLogo;
	}

	public String getChannelName() {
		return ChannelName;
	}

	/**
	 * The stored text is returned as is, with no formatting or default, so an unset column comes
	 * back as null.
	 */
	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFakeReadNo() {
		return FakeReadNo;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public String getHornColor() {
		return HornColor;
	}

	public String getHornName() {
		return HornName;
	}

	public String getIsComment() {
		return IsComment;
	}

	public void setIsComment(String isComment) {
		IsComment = isComment;
	}

	public String getPicPath() {
		return PicPath;
	}

	public String getRPID() {
		return RPID;
	}

	public void setRPID(String rPID) {
		RPID = rPID;
	}

	public String getResourceCSS() {
		return ResourceCSS;
	}

	public String getResourceFlag() {
		return ResourceFlag;
	}

	public String getResourceGUID() {
		return ResourceGUID;
	}

	public void setResourceGUID(String resourceGUID) {
		ResourceGUID = resourceGUID;
	}

	public String getResourcePdForm() {
		return ResourcePdForm;
	}

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public String getSourceForm() {
		return SourceForm;
	}

	public void setSourceForm(String sourceForm) {
		SourceForm = sourceForm;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getUploadPicNames() {
		return UploadPicNames;
	}

	public String getVoteNum() {
		return VoteNum;
	}

	public String getVoteRemark() {
		return VoteRemark;
	}

	public String getVoteSubject1() {
		return VoteSubject1;
	}

	public String getVoteSubject1Name() {
		return VoteSubject1Name;
	}

	public String getVoteSubject1Percent() {
		return VoteSubject1Percent;
	}

	public String getVoteSubject2() {
		return VoteSubject2;
	}

	public String getVoteSubject2Name() {
		return VoteSubject2Name;
	}

	public String getVoteSubject2Percent() {
		return VoteSubject2Percent;
	}
}
