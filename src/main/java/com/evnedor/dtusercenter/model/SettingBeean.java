/*
 * Serializable holder for one user's profile and counters, each stored as a public String. It has
 * the same field names as UserCenterModel but no database annotations.
 */
package com.evnedor.dtusercenter.model;

import java.io.Serializable;

public class SettingBeean implements Serializable {

	private static final long serialVersionUID = -4463866270680708579L;
	public String CollectNum;
	public String OrderNum;
	public String UserGUID;
	public String UserIcon;
	public String UserName;
	public String UserNickName;
	public String UserRealName;
	public String UserScore;

}
