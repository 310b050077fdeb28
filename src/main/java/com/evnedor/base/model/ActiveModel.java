/*
 * Maps one row of the ORMLite table ActiveModel to a bean of String fields, which are read and
 * written through plain getters and setters. ID is the identifier column, so two objects with the
 * same ID refer to the same row. Every other annotated column declares a default of a single
 * space. VodID and IsVod carry no annotation, so they exist only on the object. Dates, flags and
 * order numbers all stay as text, and nothing here parses or checks them.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActiveModel")
public class ActiveModel {
	/**
	 * The column default is one space character rather than an empty string, so a test for empty
	 * text does not match it. Every column here except ID declares this same default.
	 */
	@DatabaseField(defaultValue = " ")
	private String ActiveAdress;
	@DatabaseField(defaultValue = " ")
	private String ActiveContent;
	@DatabaseField(defaultValue = " ")
	private String ActiveLogo;
	@DatabaseField(defaultValue = " ")
	private String ActiveMasterPageID;
	@DatabaseField(defaultValue = " ")
	private String ActiveName;
	@DatabaseField(defaultValue = " ")
	private String ActiveSharesUrl;
	@DatabaseField(defaultValue = " ")
	private String ActiveStatus;
	@DatabaseField(defaultValue = " ")
	private String ActiveType;
	@DatabaseField(defaultValue = " ")
	private String ActiveUrl;
	@DatabaseField(defaultValue = " ")
	private String AuditAdminID;
	@DatabaseField(defaultValue = " ")
	private String AuditStatus;
	@DatabaseField(defaultValue = " ")
	private String AuditTime;
	/**
	 * Dates and times are text columns, so any ordering on them in a query compares characters,
	 * not instants.
	 */
	@DatabaseField(defaultValue = " ")
	private String BeginDate;
	@DatabaseField(defaultValue = " ")
	private String CreateTime;
	@DatabaseField(defaultValue = " ")
	private String EndDate;
	/**
	 * This is the identifier column and the only one without a default; it alone tells rows apart.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField(defaultValue = " ")
	private String IsHtml;
	/**
	 * This class neither checks nor limits the text held in flags such as this one.
	 */
	@DatabaseField(defaultValue = " ")
	private String IsLive;
	@DatabaseField(defaultValue = " ")
	private String LiveBeginMedia;
	@DatabaseField(defaultValue = " ")
	private String LiveBeginType;
	@DatabaseField(defaultValue = " ")
	private String LiveID;
	@DatabaseField(defaultValue = " ")
	private String LiveUrl;
	@DatabaseField(defaultValue = " ")
	private String ReMark;
	/**
	 * Held as text, so ordering on this column puts "10" before "9".
	 */
	@DatabaseField(defaultValue = " ")
	private String ShowOrder;

	@DatabaseField(defaultValue = " ")
	private String StID;

	@DatabaseField(defaultValue = " ")
	private String Status;

	/**
	 * These accessors and the next pair work on the two unannotated fields below.
	 */
	public String getVodID() {
		return VodID;
	}

	public void setVodID(String vodID) {
		VodID = vodID;
	}

	public String getIsVod() {
		return IsVod;
	}

	public void setIsVod(String isVod) {
		IsVod = isVod;
	}

	/**
	 * ORMLite does not map this field, so it stays null on any object built from a stored row.
	 */
	private String VodID;
	private String IsVod;

	/**
	 * ORMLite uses this no-argument constructor to create instances when it maps query results.
	 */
	public ActiveModel() {

	}

	public String getActiveSharesUrl() {
		return ActiveSharesUrl;
	}

	public void setActiveSharesUrl(String activeSharesUrl) {
		ActiveSharesUrl = activeSharesUrl;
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

	public String getActiveName() {
		return ActiveName;
	}

	public void setActiveName(String activeName) {
		ActiveName = activeName;
	}

	public String getActiveType() {
		return ActiveType;
	}

	public void setActiveType(String activeType) {
		ActiveType = activeType;
	}

	public String getActiveUrl() {
		return ActiveUrl;
	}

	public void setActiveUrl(String activeUrl) {
		ActiveUrl = activeUrl;
	}

	public String getActiveContent() {
		return ActiveContent;
	}

	public void setActiveContent(String activeContent) {
		ActiveContent = activeContent;
	}

	public String getActiveLogo() {
		return ActiveLogo;
	}

	public void setActiveLogo(String activeLogo) {
		ActiveLogo = activeLogo;
	}

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}

	public String getActiveMasterPageID() {
		return ActiveMasterPageID;
	}

	public void setActiveMasterPageID(String activeMasterPageID) {
		ActiveMasterPageID = activeMasterPageID;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	public String getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		AuditStatus = auditStatus;
	}

	public String getAuditAdminID() {
		return AuditAdminID;
	}

	public void setAuditAdminID(String auditAdminID) {
		AuditAdminID = auditAdminID;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	public String getActiveStatus() {
		return ActiveStatus;
	}

	public void setActiveStatus(String activeStatus) {
		ActiveStatus = activeStatus;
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

	public String getActiveAdress() {
		return ActiveAdress;
	}

	public void setActiveAdress(String activeAdress) {
		ActiveAdress = activeAdress;
	}

	public String getIsLive() {
		return IsLive;
	}

	public void setIsLive(String isLive) {
		IsLive = isLive;
	}

	public String getLiveUrl() {
		return LiveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		LiveUrl = liveUrl;
	}

	public String getLiveID() {
		return LiveID;
	}

	public void setLiveID(String liveID) {
		LiveID = liveID;
	}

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

	public String getIsHtml() {
		return IsHtml;
	}

	public void setIsHtml(String isHtml) {
		IsHtml = isHtml;
	}

	/**
	 * Empty override: it does no clean-up, and it is public where the inherited one is protected.
	 */
	@Override
	public void finalize() throws Throwable {
	}

	/**
	 * These columns are mapped even though they are declared after the methods, because ORMLite
	 * finds annotated fields wherever they sit in the class.
	 */
	@DatabaseField(defaultValue = " ")
	private String IsSign;
	@DatabaseField(defaultValue = " ")
	private String ActiveSignUrl;

	public String getIsSign() {
		return IsSign;
	}

	public void setIsSign(String isSign) {
		IsSign = isSign;
	}

	public String getActiveSignUrl() {
		return ActiveSignUrl;
	}

	public void setActiveSignUrl(String activeSignUrl) {
		ActiveSignUrl = activeSignUrl;
	}
}
