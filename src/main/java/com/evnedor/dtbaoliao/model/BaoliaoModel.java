/*
 * Holds one baoliao record as ORMLite maps it: each annotated field becomes a column of table
 * BaoliaoModel, and ID is the primary key. Every field is a String, including counts, coordinates,
 * times and Y/N flags. Each accessor only reads or writes its field, with no parsing, checking or
 * defaulting, so a field stays null until it is set and callers convert values themselves. ORMLite
 * builds instances through the implicit no-argument constructor and fills the fields by
 * reflection. Other code can fill one field at a time through the setters.
 */
package com.evnedor.dtbaoliao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Column names default to the Java field names, so renaming a field such as IsExsitPoint changes
 * the column it reads and writes. The table name is fixed here rather than taken from the class
 * name, so renaming the class keeps the same table.
 */
@DatabaseTable(tableName = "BaoliaoModel")
public class BaoliaoModel {

	/** 主键 **/
	@DatabaseField(id = true)
	private String ID;

	/** 创建时间 **/
	@DatabaseField
	private String CreateTime;

	/** 条目标题**/
	@DatabaseField
	private String RevelationTitle;

	public String getRevelationTitle() {
		return RevelationTitle;
	}

	public void setRevelationTitle(String revelationTitle) {
		RevelationTitle = revelationTitle;
	}

	@DatabaseField
	private String IndexChannName;

	public String getIndexChannName() {
		return IndexChannName;
	}

	public String getTopLogo() {
		return TopLogo;
	}

	public void setTopLogo(String topLogo) {
		TopLogo = topLogo;
	}

	/**
	 * Declaring TopLogo after its accessors changes nothing for Java or for the name-based column
	 * mapping; the same holds for AudioCount below.
	 */
	@DatabaseField
	private String TopLogo;

	/**
	 * Held as text, so arithmetic needs parsing first: Integer.parseInt("12") + 1 gives 13, which
	 * must be stored back as "13". A null value makes parseInt throw, and so does an empty one.
	 */
	@DatabaseField
	private String GoodPoint;

	public String getGoodPoint() {
		return GoodPoint;
	}

	public void setGoodPoint(String goodPoint) {
		GoodPoint = goodPoint;
	}

	/** 标识用户对爆料条目顶或否定过 **/
	@DatabaseField
	private String IsExsitPoint;

	/**
	 * Returns the raw flag string with no mapping to boolean; null means it was never set or
	 * stored.
	 */
	public String getIsExsitPoint() {
		return IsExsitPoint;
	}

	public void setIsExsitPoint(String isExsitPoint) {
		IsExsitPoint = isExsitPoint;
	}

	public void setIndexChannName(String indexChannName) {
		IndexChannName = indexChannName;
	}

	/**
	 * AudioUrl and AudioCount are separate columns; nothing here keeps the count in step with the
	 * URL string.
	 */
	@DatabaseField
	private String AudioUrl;

	public String getAudioUrl() {
		return AudioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}

	public String getAudioCount() {
		return AudioCount;
	}

	public void setAudioCount(String audioCount) {
		AudioCount = audioCount;
	}

	@DatabaseField
	private String AudioCount;

	/**
	 * Y 是否允许匿名发表评论 N 不允许
	 */
	@DatabaseField
	private String IsComment;

	/**
	 * 取得是否允许匿名发送评论
	 * 
	 * @return
	 */
	public String getIsComment() {
		// Returns the flag as stored. A test for Y written as "Y".equals(getIsComment()) gives
		// false on a null field instead of throwing a NullPointerException.
		return IsComment;
	}

	/**
	 * 设定是否允许匿名发送评论
	 * 
	 * @param isComment
	 */
	public void setIsComment(String isComment) {
		IsComment = isComment;
	}

	/**
	 * 是否显示评论者姓名 Y 显示 N 不显示
	 */
	@DatabaseField
	private String IsCommentNoName;

	/**
	 * 取得是否显示评论着姓名
	 * 
	 * @return
	 */
	public String getIsCommentNoName() {
		// Same raw Y/N convention as IsComment; values other than Y and N pass through unchanged.
		return IsCommentNoName;
	}

	/**
	 * 设定是否显示评论者姓名
	 * 
	 * @param isCommentNoName
	 */
	public void setIsCommentNoName(String isCommentNoName) {
		IsCommentNoName = isCommentNoName;
	}

	/** 分类名称 **/
	@DatabaseField
	private String ClassName;

	/**
	 * 分类名称
	 * 
	 * @return
	 */
	public String getClassName() {
		return ClassName;
	}

	/**
	 * 分类名称
	 * 
	 * @param className
	 */
	public void setClassName(String className) {
		ClassName = className;
	}

	/**
	 * 是否受理
	 */
	@DatabaseField
	private String IsAccept;

	/**
	 * 取得是否受理
	 * 
	 * @return
	 */
	public String getIsAccept() {
		return IsAccept;
	}

	/**
	 * 设定是否受理
	 * 
	 * @param isAccept
	 */
	public void setIsAccept(String isAccept) {
		IsAccept = isAccept;
	}

	/**
	 * 取得主键
	 * 
	 * @return
	 */
	public String getID() {
		// This is the primary key that ORMLite's createOrUpdate and queryForId match on. Two
		// models with the same ID therefore refer to one row, and the later write replaces the
		// earlier one.
		return ID;
	}

	/**
	 * Changing ID on an object that was already loaded makes a later update aim at the row with
	 * the new key; it does not rename the old row.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * 取得创建时间
	 * 
	 * @return
	 */
	public String getCreateTime() {
		// Kept as the text it was set with. Comparing two such strings orders them by characters,
		// which matches time order only if their format sorts that way.
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/** 爆料内容 **/
	@DatabaseField
	private String RevelationContent;

	/**
	 * 取得爆料内容
	 * 
	 * @return
	 */
	public String getRevelationContent() {
		return RevelationContent;
	}

	public void setRevelationContent(String revelationContent) {
		RevelationContent = revelationContent;
	}

	/** 爆料类型 **/
	@DatabaseField
	private String RevelationType;

	/**
	 * 取得爆料类型
	 * 
	 * @return
	 */
	public String getRevelationType() {
		return RevelationType;
	}

	public void setRevelationType(String revelationType) {
		RevelationType = revelationType;
	}

	/** 图片地址 **/
	@DatabaseField
	private String PicUrl;

	/**
	 * 取得图片地址
	 * 
	 * @return
	 */
	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	/** 图片数量 **/
	@DatabaseField
	private String PicCount;

	/**
	 * 取得图片数量
	 * 
	 * @return
	 */
	public String getPicCount() {
		// A count as text, not derived from PicUrl, so the two can disagree when only one of them
		// is set.
		return PicCount;
	}

	public void setPicCount(String picCount) {
		PicCount = picCount;
	}

	/** 视频url **/
	@DatabaseField
	private String VideoUrl;

	/** 获取视频地址 **/
	public String getVideoUrl() {
		return VideoUrl;
	}

	/** 设定视频地址 **/
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	@DatabaseField
	private String VideoCount;

	/** 视频数量 **/
	public String getVideoCount() {
		return VideoCount;
	}

	/** 设定视频数量 **/
	public void setVideoCount(String videoCount) {
		VideoCount = videoCount;
	}

	/** 爆料状态 **/
	@DatabaseField
	private String RevelationStatus;

	/**
	 * 取得爆料状态
	 * 
	 * @return
	 */
	public String getRevelationStatus() {
		// A raw status string that this class never interprets; AuditStatus and Status below are
		// separate columns with no link to it.
		return RevelationStatus;
	}

	public void setRevelationStatus(String revelationStatus) {
		RevelationStatus = revelationStatus;
	}

	/** 审核状态 **/
	@DatabaseField
	private String AuditStatus;

	/**
	 * 审核状态
	 * 
	 * @return
	 */
	public String getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		AuditStatus = auditStatus;
	}

	/** 审核时间 **/
	@DatabaseField
	private String AuditTime;

	/**
	 * 取得审核时间
	 * 
	 * @return
	 */
	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	/** 审核管理员 **/
	@DatabaseField
	private String AuditAdminID;

	/**
	 * 取得审核管理员
	 * 
	 * @return
	 */
	public String getAuditAdminID() {
		return AuditAdminID;
	}

	public void setAuditAdminID(String auditAdminID) {
		AuditAdminID = auditAdminID;
	}

	/** 经度 **/
	@DatabaseField
	private String Longitude;

	/**
	 * 取得经度
	 * 
	 * @return
	 */
	public String getLongitude() {
		// Coordinates stay strings, so Double.parseDouble is needed before any numeric use. It
		// throws NullPointerException on null and NumberFormatException on an empty string.
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	/** 纬度 **/
	@DatabaseField
	private String Latitude;

	/**
	 * 取得纬度
	 * 
	 * @return
	 */
	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	/** 用户GUID **/
	@DatabaseField
	private String UserGUID;

	/**
	 * 取得用户GUID
	 * 
	 * @return
	 */
	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	/** 联系电话 **/
	@DatabaseField
	private String UserPhone;

	/**
	 * 取得联系电话
	 * 
	 * @return
	 */
	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	/** 评论数 **/
	@DatabaseField
	private String CommentCount;

	/**
	 * 取得评论数
	 * 
	 * @return
	 */
	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	/** 真实姓名 **/
	@DatabaseField
	private String UserName;

	/**
	 * 取得真实姓名
	 * 
	 * @return
	 */
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/** 用户头像 **/
	@DatabaseField
	private String UserIcon;

	/**
	 * 取得用户头像
	 * 
	 * @return
	 */
	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	/** 站点ID **/
	@DatabaseField
	private String StID;

	/**
	 * 取得站点ID
	 * 
	 * @return
	 */
	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	/** 状态 **/
	@DatabaseField
	private String Status;

	/**
	 * 取得状态
	 * 
	 * @return
	 */
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/** 备注 **/
	@DatabaseField
	private String ReMark;

	/**
	 * 取得备注
	 * 
	 * @return
	 */
	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	/**
	 * 用户昵称
	 */
	@DatabaseField
	private String UserNickName;

	/** 获取用户昵称 */
	public String getUserNickName() {
		return UserNickName;
	}

	/** 设定用户昵称 */
	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	/**
	 * 视频截图
	 */
	@DatabaseField
	private String VideoImageUrl;

	/**
	 * 取得视频截图
	 * 
	 * @return
	 */
	public String getVideoImageUrl() {
		return VideoImageUrl;
	}

	/**
	 * 设定视频截图
	 * 
	 * @param videoImageUrl
	 */
	public void setVideoImageUrl(String videoImageUrl) {
		VideoImageUrl = videoImageUrl;
	}

	/**
	 * 图片中图缩略图
	 */
	@DatabaseField
	private String PicMidUrl;

	/**
	 * 取得图片中图
	 * 
	 * @return
	 */
	public String getPicMidUrl() {
		// PicUrl, PicMidUrl and PicSmallUrl are independent columns. None is derived from another,
		// so a size that is missing stays null rather than falling back to a different size.
		return PicMidUrl;
	}

	/**
	 * 设定图片中图
	 * 
	 * @param picMidUrl
	 */
	public void setPicMidUrl(String picMidUrl) {
		PicMidUrl = picMidUrl;
	}

	/**
	 * 图片小图
	 */
	@DatabaseField
	private String PicSmallUrl;

	/**
	 * 取得图片小图
	 * 
	 * @return
	 */
	public String getPicSmallUrl() {
		return PicSmallUrl;
	}

	/**
	 * 设定图片小图
	 * 
	 * @param picSmallUrl
	 */
	public void setPicSmallUrl(String picSmallUrl) {
		PicSmallUrl = picSmallUrl;
	}

	/**
	 * 阅读数
	 */
	@DatabaseField
	private String ReadNo;

	/**
	 * 取得阅读数
	 * 
	 * @return
	 */
	public String getReadNo() {
		// Read count as text, replaced whole by the setter; nothing here increments it.
		return ReadNo;
	}

	/**
	 * 设定阅读数
	 * 
	 * @param readNo
	 */
	public void setReadNo(String readNo) {
		ReadNo = readNo;
	}

}
