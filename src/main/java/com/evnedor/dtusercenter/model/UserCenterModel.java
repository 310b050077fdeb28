/*
 * ORMLite-mapped user profile, one row per user, with every value stored as a text column behind
 * plain getters and setters. UserGUID is the primary key, so saving a model whose GUID is already
 * present targets that same row.
 */
package com.evnedor.dtusercenter.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "UserCenterModel")
public class UserCenterModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String CollectNum;
	@DatabaseField
	private String OrderNum;
	/**
	 * This is the primary key, so two models with the same GUID map to one row.
	 */
	@DatabaseField(id = true)
	private String UserGUID;
	@DatabaseField
	private String UserName;
	@DatabaseField
	private String UserIcon;
	@DatabaseField
	private String UserRealName;
	@DatabaseField
	private String UserNickName;
	@DatabaseField
	private String UserScore;

	public String getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(String collectNum) {
		CollectNum = collectNum;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public String getUserRealName() {
		return UserRealName;
	}

	public void setUserRealName(String userRealName) {
		UserRealName = userRealName;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	/**
	 * The score is stored as a String like CollectNum and OrderNum, so any arithmetic on it needs
	 * parsing first.
	 */
	public String getUserScore() {
		return UserScore;
	}

	public void setUserScore(String userScore) {
		UserScore = userScore;
	}

}
