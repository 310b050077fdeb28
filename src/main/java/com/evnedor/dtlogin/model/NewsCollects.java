/*
 * Holds one news-collection record as eighteen private String fields, each with a getter and
 * setter that read or assign it directly. Nothing is validated, converted or defaulted, so an
 * unset field stays null.
 */
package com.evnedor.dtlogin.model;

/**
 * 类描述：新闻收藏的数据模型
 */
public class NewsCollects{
	/**
	 * Every field is a String, including number- and coordinate-like ones such as ShowOrder,
	 * ReadNo, Latitude and Longitude; callers must parse them themselves.
	 */
	private String ResourceFlag;
	private String UploadPicNames;
	private String ChID;
	private String UpdateTime;
	private String IsComment;
	private String ResourceGUID;
	private String Title;
	private String ShowOrder;
	private String Summary;
	private String ReadNo;
	private String SmallPicUrl;
	private String AuditTime;
	private String ResourceType;
	private String RPID;
	private String CreateTime;
	private String ID;
	private String Latitude;
	private String Longitude;
	
	/**
	 * Getters and setters pass values through unchanged; a setter accepts null or empty strings.
	 */
	public String getResourceFlag() {
		return ResourceFlag;
	}
	public void setResourceFlag(String resourceFlag) {
		ResourceFlag = resourceFlag;
	}
	public String getUploadPicNames() {
		return UploadPicNames;
	}
	public void setUploadPicNames(String uploadPicNames) {
		UploadPicNames = uploadPicNames;
	}
	public String getChID() {
		return ChID;
	}
	public void setChID(String chID) {
		ChID = chID;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getIsComment() {
		return IsComment;
	}
	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
	public String getResourceGUID() {
		return ResourceGUID;
	}
	public void setResourceGUID(String resourceGUID) {
		ResourceGUID = resourceGUID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getShowOrder() {
		return ShowOrder;
	}
	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getReadNo() {
		return ReadNo;
	}
	public void setReadNo(String readNo) {
		ReadNo = readNo;
	}
	public String getSmallPicUrl() {
		return SmallPicUrl;
	}
	public void setSmallPicUrl(String smallPicUrl) {
		SmallPicUrl = smallPicUrl;
	}
	public String getAuditTime() {
		return AuditTime;
	}
	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}
	public String getResourceType() {
		return ResourceType;
	}
	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}
	public String getRPID() {
		return RPID;
	}
	public void setRPID(String rPID) {
		RPID = rPID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	
}
