/*
 * Maps one comment to a row of the ORMLite table NewsPinglun, with ID as the primary key. Most
 * values are Strings. isShow is a boolean column that defaults to false. Three constructors fill
 * different subsets of the fields and leave the rest null or false.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "NewsPinglun")
public class NewsPinglun implements Serializable {
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String UserName;
	@DatabaseField
	private String addTime;
	@DatabaseField
	private String content;
	@DatabaseField
	private String headImgUrl;
	@DatabaseField
	private String foolr;
	@DatabaseField
	private String Pf;
	@DatabaseField
	private String Top;
	@DatabaseField
	private String zhiding;
	@DatabaseField
	private String UserNickName;
	@DatabaseField
	private String zjrz;
	@DatabaseField
	private String LimitTime;
	/**
	 * The false default holds for objects built by any constructor that does not set it, including
	 * the no-argument and four-argument ones.
	 */
	@DatabaseField
	private boolean isShow = false;

	public String getZhiding() {
		return zhiding;
	}

	/**
	 * The text lists most fields but leaves out UserNickName and LimitTime.
	 */
	@Override
	public String toString() {
		return "NewsPinglun [ID=" + ID + ", UserName=" + UserName
				+ ", addTime=" + addTime + ", content=" + content
				+ ", headImgUrl=" + headImgUrl + ", foolr=" + foolr + ", Pf="
				+ Pf + ", Top=" + Top + ", zhiding=" + zhiding + ", zjrz="
				+ zjrz + ", isShow=" + isShow + "]";
	}

	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public String getZjrz() {
		return zjrz;
	}

	public void setZjrz(String zjrz) {
		this.zjrz = zjrz;
	}

	/**
	 * Sets seven fields. foolr, Pf, zhiding, UserNickName, zjrz and LimitTime stay null until set.
	 */
	public NewsPinglun(String iD, String userName, String addTime,
			String content, String headImgUrl, String top, boolean isShow) {
		super();
		ID = iD;
		UserName = userName;
		this.addTime = addTime;
		this.content = content;
		this.headImgUrl = headImgUrl;
		Top = top;
		this.isShow = isShow;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	/**
	 * Boolean accessors named isShow and setShow follow the JavaBean form for a property called
	 * show, not isShow.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getFoolr() {
		return foolr;
	}

	public void setFoolr(String foolr) {
		this.foolr = foolr;
	}

	public String getPf() {
		return Pf;
	}

	public void setPf(String pf) {
		Pf = pf;
	}

	public String getTop() {
		return Top;
	}

	public void setTop(String top) {
		Top = top;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows. Removing this
	 * one would break queries on this table.
	 */
	public NewsPinglun() {
	}

	/**
	 * Sets only ID, UserName, addTime and content. Top and the rest stay null, and isShow keeps
	 * its default of false.
	 */
	public NewsPinglun(String iD, String userName, String addTime, String content) {
		super();
		ID = iD;
		UserName = userName;
		this.addTime = addTime;
		this.content = content;
	}

	public String getLimitTime() {
		return LimitTime;
	}

	public void setLimitTime(String limitTime) {
		LimitTime = limitTime;
	}
}
