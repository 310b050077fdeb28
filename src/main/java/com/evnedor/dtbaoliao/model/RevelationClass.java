/*
 * Holds one category of baoliao items for ORMLite storage in table RevelationClass. Every value,
 * including the parent link, display order and flags, is a String that the accessors pass through
 * without checks. ParentID holds another category's ID, which lets categories form a tree that
 * callers walk themselves.
 */
package com.evnedor.dtbaoliao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RevelationClass")
public class RevelationClass {

	/** 主键 **/
	@DatabaseField(id = true)
	private String ID;

	/**
	 * 取得主键
	 * 
	 * @return
	 */
	public String getID() {
		// ID is the primary key, so saving two objects with the same ID through createOrUpdate
		// leaves a single row holding the later values.
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/** 创建时间 **/
	@DatabaseField
	private String CreateTime;

	/**
	 * 创建时间
	 * 
	 * @return
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/** 分类名称 **/
	@DatabaseField
	private String ClassName;

	/**
	 * 取得分类名称
	 * 
	 * @return
	 */
	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	/** 英文名称 **/
	@DatabaseField
	private String EnClassName;

	/**
	 * 取得英文名称
	 * 
	 * @return
	 */
	public String getEnClassName() {
		return EnClassName;
	}

	public void setEnClassName(String enClassName) {
		EnClassName = enClassName;
	}

	/** 图片地址 **/
	@DatabaseField
	private String ImageUrl;

	/**
	 * 取得图片地址
	 * 
	 * @return
	 */
	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	/** 父类ID **/
	@DatabaseField
	private String ParentID;

	/**
	 * 取得父类ID
	 * 
	 * @return
	 */
	public String getParentID() {
		// Returns the stored parent ID unchanged. No value is treated here as marking a top-level
		// category, so callers must agree on that among themselves.
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	/** 是否隐藏 **/
	@DatabaseField
	private String IsHide;

	/**
	 * 取得是否隐藏
	 * 
	 * @return
	 */
	public String getIsHide() {
		// Raw flag string; filtering out hidden categories is left to callers.
		return IsHide;
	}

	public void setIsHide(String isHide) {
		IsHide = isHide;
	}

	/** 是否主题 **/
	@DatabaseField
	private String IsTopic;

	/**
	 * 取得是否主题
	 * 
	 * @return
	 */
	public String getIsTopic() {
		return IsTopic;
	}

	public void setIsTopic(String isTopic) {
		IsTopic = isTopic;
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

	/** 显示顺序 **/
	@DatabaseField
	private String ShowOrder;

	/**
	 * 取得显示顺序
	 * 
	 * @return
	 */
	public String getShowOrder() {
		// Ordering directly by this text gives "1", "10", "2"; parse it to an int before sorting.
		return ShowOrder;
	}

	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}

	/** 图片路径 **/
	@DatabaseField
	private String PicPath;

	/**
	 * 取得图片路径
	 * 
	 * @return
	 */
	public String getPicPath() {
		// Separate from ImageUrl; neither is derived from the other, so either can be null on its
		// own.
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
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

}
