/*
 * Maps one journalist profile to a row of the ORMLite table JournalistInfoModel. It is
 * Serializable, so it can be handed around whole as well as stored. Counts, flags and dates are
 * all kept as Strings. Only ID is the key.
 */
package com.evnedor.newslib3.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "JournalistInfoModel")
public class JournalistInfoModel implements Serializable {

	/**
	 * ORMLite names each column after its field, so renaming any of these fields also renames its
	 * column, and rows saved earlier will no longer map onto it.
	 */
	@DatabaseField
	private String ResourceGUID;// 个人标识

	/**
	 * Counts such as this one, SubscribeNum, JournalistCommentNum and GetGoodPoint are text:
	 * adding to them needs Integer.parseInt, and sorting on them is lexical, so "100" sorts before
	 * "20".
	 */
	@DatabaseField
	private String NewsNum;// 稿件数量

	@DatabaseField
	private String SubscribeNum;// 被订阅数量

	@DatabaseField
	private String JournalistCommentNum;// 评论数量

	/**
	 * ResourceGUID and JournalistGUID are separate from ID and are not keys, so two rows may share
	 * either one without conflict.
	 */
	@DatabaseField
	private String JournalistGUID;// 记者标识

	/**
	 * The subscription flag is a String, not a boolean, so tests on it must compare text.
	 */
	@DatabaseField
	private String IsMySubscribe;// 是否订阅

	/**
	 * Primary key of the table: saving an object whose ID already exists points at that row.
	 */
	@DatabaseField(id = true)
	private String ID;// ID

	/**
	 * The creation date is kept as text in whatever form it is given. No parsing happens here, so
	 * ordering by this column is lexical.
	 */
	@DatabaseField
	private String CreateTime;// 创建日期

	@DatabaseField
	private String RealName;// 真实姓名

	@DatabaseField
	private String NickName;// 昵称

	@DatabaseField
	private String NewspaperOffice;// 所属报社

	@DatabaseField
	private String JournalistIcon;// 记者头像

	@DatabaseField
	private String JournalistPhone;// 手机

	@DatabaseField
	private String JournalistEmail;// 邮箱

	@DatabaseField
	private String JournalistAddress;// 联系地址

	@DatabaseField
	private String JournalistWeiXin;// 微信号

	@DatabaseField
	private String JournalistQQ;// QQ号

	@DatabaseField
	private String GetGoodPoint;// 收赞量

	/**
	 * StID is also a field of ChannelModel and ParentChannelModel, but each class maps to its own
	 * table, so the values are never linked by the database.
	 */
	@DatabaseField
	private String StID;

	@DatabaseField
	private String Status;// 状态

	/**
	 * Shares the name ReMark with the channel classes but lives in this class's own table.
	 */
	@DatabaseField
	private String ReMark;// 简介

	@Override
	public void finalize() throws Throwable {

	}

	public String getResourceGUID() {
		return ResourceGUID;
	}

	public void setResourceGUID(String ResourceGUID) {
		this.ResourceGUID = ResourceGUID;
	}

	public String getNewsNum() {
		return NewsNum;
	}

	public void setNewsNum(String NewsNum) {
		this.NewsNum = NewsNum;
	}

	public String getSubscribeNum() {
		return SubscribeNum;
	}

	public void setSubscribeNum(String SubscribeNum) {
		this.SubscribeNum = SubscribeNum;
	}

	public String getJournalistCommentNum() {
		return JournalistCommentNum;
	}

	public void setJournalistCommentNum(String JournalistCommentNum) {
		this.JournalistCommentNum = JournalistCommentNum;
	}

	public String getJournalistGUID() {
		return JournalistGUID;
	}

	public void setJournalistGUID(String JournalistGUID) {
		this.JournalistGUID = JournalistGUID;
	}

	public String getIsMySubscribe() {
		return IsMySubscribe;
	}

	public void setIsMySubscribe(String IsMySubscribe) {
		this.IsMySubscribe = IsMySubscribe;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public String getNewspaperOffice() {
		return NewspaperOffice;
	}

	public void setNewspaperOffice(String NewspaperOffice) {
		this.NewspaperOffice = NewspaperOffice;
	}

	public String getJournalistIcon() {
		return JournalistIcon;
	}

	public void setJournalistIcon(String JournalistIcon) {
		this.JournalistIcon = JournalistIcon;
	}

	public String getJournalistPhone() {
		return JournalistPhone;
	}

	public void setJournalistPhone(String JournalistPhone) {
		this.JournalistPhone = JournalistPhone;
	}

	public String getJournalistEmail() {
		return JournalistEmail;
	}

	public void setJournalistEmail(String JournalistEmail) {
		this.JournalistEmail = JournalistEmail;
	}

	public String getJournalistAddress() {
		return JournalistAddress;
	}

	public void setJournalistAddress(String JournalistAddress) {
		this.JournalistAddress = JournalistAddress;
	}

	public String getJournalistWeiXin() {
		return JournalistWeiXin;
	}

	public void setJournalistWeiXin(String JournalistWeiXin) {
		this.JournalistWeiXin = JournalistWeiXin;
	}

	public String getJournalistQQ() {
		return JournalistQQ;
	}

	public void setJournalistQQ(String JournalistQQ) {
		this.JournalistQQ = JournalistQQ;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public void setGetGoodPoint(String GetGoodPoint) {
		this.GetGoodPoint = GetGoodPoint;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String StID) {
		this.StID = StID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String ReMark) {
		this.ReMark = ReMark;
	}

}
