/*
 * Holds one event entry as ORMLite maps it to table ModelZhiboList, with every value a String. The
 * fields are public and also have plain getters and setters, so both routes read and write the
 * same state with no checks or conversion. Unlike BaoliaoModel and RevelationClass, this class
 * marks no field as the id.
 */
package com.evnedor.dtbaoliao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Without an id field, ORMLite can insert and query these rows but cannot run id-based operations
 * such as update, refresh or deleteById. Inserting the same ID twice stores two rows.
 */
@DatabaseTable(tableName = "ModelZhiboList")
public class ModelZhiboList {

	@DatabaseField
	private String EventMediaLogo;

	public String getEventMediaLogo() {
		return EventMediaLogo;
	}

	public void setEventMediaLogo(String eventMediaLogo) {
		EventMediaLogo = eventMediaLogo;
	}

	@DatabaseField
	private String EventTopType;

	public String getEventTopType() {
		return EventTopType;
	}

	public void setEventTopType(String eventTopType) {
		EventTopType = eventTopType;
	}

	/**
	 * 主键
	 */
	@DatabaseField
	public String ID;

	/**
	 * ID here is an ordinary column, so lookups by it go through queryForEq or a query builder,
	 * not queryForId.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * 创建时间
	 */
	@DatabaseField
	public String CreateTime;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * 事件名称
	 */
	@DatabaseField
	public String EventName;

	public String getEventName() {
		return EventName;
	}

	public void setEventName(String eventName) {
		EventName = eventName;
	}

	/**
	 * 事件标识
	 */
	@DatabaseField
	public String EventLogo;

	public String getEventLogo() {
		return EventLogo;
	}

	public void setEventLogo(String eventLogo) {
		EventLogo = eventLogo;
	}

	/**
	 * 列表标识
	 */
	@DatabaseField
	public String ContentLogo;

	public String getContentLogo() {
		return ContentLogo;
	}

	public void setContentLogo(String contentLogo) {
		ContentLogo = contentLogo;
	}

	@DatabaseField
	public String EventMediaUrl;

	public String getEventMediaUrl() {
		return EventMediaUrl;
	}

	public void setEventMediaUrl(String eventMediaUrl) {
		EventMediaUrl = eventMediaUrl;
	}

	/**
	 * 事件样式
	 */
	@DatabaseField
	public String EventCSS;

	public String getEventCSS() {
		return EventCSS;
	}

	public void setEventCSS(String eventCSS) {
		EventCSS = eventCSS;
	}

	/**
	 * 是否公开
	 */
	@DatabaseField
	public String IsPublic;

	public String getIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(String isPublic) {
		IsPublic = isPublic;
	}

	/**
	 * 站点ID
	 */
	@DatabaseField
	public String StID;

	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	/**
	 * 是否置顶
	 */
	@DatabaseField
	public String IsTop;

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	/**
	 * 是否推荐
	 */
	@DatabaseField
	public String IsRec;

	public String getIsRec() {
		return IsRec;
	}

	public void setIsRec(String isRec) {
		IsRec = isRec;
	}

	/**
	 * 显示顺序
	 */
	@DatabaseField
	public String ShowOrder;

	/**
	 * Stored as text, so sorting on this column puts "10" before "2"; convert it to a number first
	 * when display order matters.
	 */
	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}

	/**
	 * 事件状态
	 */
	@DatabaseField
	public String EventStatus;

	public String getEventStatus() {
		return EventStatus;
	}

	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}

	/**
	 * 参与人数
	 */
	@DatabaseField
	public String JoinNum;

	/**
	 * Participant count as text; parse it before comparing, since the string "9" sorts after "10".
	 */
	public String getJoinNum() {
		return JoinNum;
	}

	public void setJoinNum(String joinNum) {
		JoinNum = joinNum;
	}

	/**
	 * 状态
	 */
	@DatabaseField
	public String Status;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * 备注
	 */
	@DatabaseField
	public String ReMark;

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	/**
	 * 简介
	 */
	@DatabaseField
	public String EventSurmmy;

	/**
	 * The column takes the field's exact spelling, so renaming the field would stop it from
	 * reading values already stored in the column.
	 */
	public String getEventSurmmy() {
		return EventSurmmy;
	}

	public void setEventSurmmy(String eventSurmmy) {
		EventSurmmy = eventSurmmy;
	}
}
