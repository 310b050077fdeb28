/*
 * Holds one post as plain string fields, each with a getter and a setter and no parsing or checks,
 * so flags and counts stay text and every reader compares or shows them as strings. In the shown
 * code MutualAdapter reads the poster's names, logo and time, the expert's name, the content, the
 * read and comment counts, the answered flag and the picture and video URL fields to build a list
 * row and its media strip.
 */
package com.evnedor.dtmutual.model;

/**
 * One mutual-help post (a question and its answer) as the portal lists it: the field names
 * are the JSON keys of "CooperationList", every value a string (Base64 on the wire, decoded by
 * MutualService).
 */
public class Hotspot {

	private String ID;
	/**
	 * MutualAdapter shows this value only after DateUtil.formatDate, so the stored text is never
	 * displayed raw there.
	 */
	private String CreateTime;
	private String CooperationTitle;
	/**
	 * Read as HTML for the row text through Html.fromHtml, and passed unchanged as the description
	 * of every gallery picture of the post.
	 */
	private String CooperationContent;
	private String CooperationType;
	/**
	 * May hold several picture URLs in one string; MutualAdapter splits it with
	 * StringOper.CutStringWithURL and skips it when it is null or empty.
	 */
	private String PicUrl;
	private String PicMidUrl;
	private String PicSmallUrl;
	/**
	 * Split the same way as PicUrl, with each piece becoming one video cell of the media strip.
	 */
	private String VideoUrl;
	private String CooperationStatus;
	private String AuditStatus;
	private String IsRec;
	private String IsTop;
	/**
	 * Kept as text and handed unparsed to the read-count view's setText in MutualAdapter.
	 */
	private String ReadNo;
	private String AuditTime;
	private String AuditAdminID;
	private String Longitude;
	private String Latitude;
	private String UserPhone;
	private String IsComment;
	private String ShowOrder;
	private String AdminID;
	/**
	 * Only the exact value "1" shows the answered mark in a list row.
	 */
	private String IsAnswer;
	private String StID;
	private String Status;
	private String ReMark;
	private String ProfessionerID;
	/**
	 * Like ReadNo, this is shown as text without parsing, as the row's reply count.
	 */
	private String CommentNum;
	/**
	 * Passed together with UserNickName to CommentUtils.getUserName to produce the row's poster
	 * name.
	 */
	private String UserName;
	private String UserNickName;
	/**
	 * Loaded into the row's round head image through ImgTool.loadUserHeadImg.
	 */
	private String UserLogo;
	private String Reply;
	private String ConcernNum;
	private String VideoCount;
	/**
	 * Split like VideoUrl and paired with it by index; a video without a matching piece gets an
	 * empty thumbnail URL.
	 */
	private String VideoImageUrl;
	/**
	 * Shown wrapped in '#' marks, so a value of X reads as #X#.
	 */
	private String ProfessionerName;
	private String IsConcern;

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

	public String getCooperationTitle() {
		return CooperationTitle;
	}

	public void setCooperationTitle(String value) {
		this.CooperationTitle = value;
	}

	public String getCooperationContent() {
		return CooperationContent;
	}

	public void setCooperationContent(String value) {
		this.CooperationContent = value;
	}

	public String getCooperationType() {
		return CooperationType;
	}

	public void setCooperationType(String value) {
		this.CooperationType = value;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String value) {
		this.PicUrl = value;
	}

	public String getPicMidUrl() {
		return PicMidUrl;
	}

	public void setPicMidUrl(String value) {
		this.PicMidUrl = value;
	}

	public String getPicSmallUrl() {
		return PicSmallUrl;
	}

	public void setPicSmallUrl(String value) {
		this.PicSmallUrl = value;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String value) {
		this.VideoUrl = value;
	}

	public String getCooperationStatus() {
		return CooperationStatus;
	}

	public void setCooperationStatus(String value) {
		this.CooperationStatus = value;
	}

	public String getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(String value) {
		this.AuditStatus = value;
	}

	public String getIsRec() {
		return IsRec;
	}

	public void setIsRec(String value) {
		this.IsRec = value;
	}

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String value) {
		this.IsTop = value;
	}

	public String getReadNo() {
		return ReadNo;
	}

	public void setReadNo(String value) {
		this.ReadNo = value;
	}

	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String value) {
		this.AuditTime = value;
	}

	public String getAuditAdminID() {
		return AuditAdminID;
	}

	public void setAuditAdminID(String value) {
		this.AuditAdminID = value;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String value) {
		this.Longitude = value;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String value) {
		this.Latitude = value;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String value) {
		this.UserPhone = value;
	}

	public String getIsComment() {
		return IsComment;
	}

	public void setIsComment(String value) {
		this.IsComment = value;
	}

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String value) {
		this.ShowOrder = value;
	}

	public String getAdminID() {
		return AdminID;
	}

	public void setAdminID(String value) {
		this.AdminID = value;
	}

	public String getIsAnswer() {
		return IsAnswer;
	}

	public void setIsAnswer(String value) {
		this.IsAnswer = value;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String value) {
		this.StID = value;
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

	public String getProfessionerID() {
		return ProfessionerID;
	}

	public void setProfessionerID(String value) {
		this.ProfessionerID = value;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String value) {
		this.CommentNum = value;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String value) {
		this.UserName = value;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String value) {
		this.UserNickName = value;
	}

	public String getUserLogo() {
		return UserLogo;
	}

	public void setUserLogo(String value) {
		this.UserLogo = value;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String value) {
		this.Reply = value;
	}

	public String getConcernNum() {
		return ConcernNum;
	}

	public void setConcernNum(String value) {
		this.ConcernNum = value;
	}

	public String getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(String value) {
		this.VideoCount = value;
	}

	public String getVideoImageUrl() {
		return VideoImageUrl;
	}

	/**
	 * Changing this without changing VideoUrl shifts which thumbnail each video gets, since the
	 * two are matched only by position.
	 */
	public void setVideoImageUrl(String value) {
		this.VideoImageUrl = value;
	}

	public String getProfessionerName() {
		return ProfessionerName;
	}

	public void setProfessionerName(String value) {
		this.ProfessionerName = value;
	}

	public String getIsConcern() {
		return IsConcern;
	}

	public void setIsConcern(String value) {
		this.IsConcern = value;
	}
}
