/*
 * Describes one content item both as an ORMLite row in VODChannelsContent and as a Serializable
 * value. All fields are public Strings that are read and written directly, with ID as the primary
 * key.
 */
package com.evnedor.dtvoc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 视频节目传送集
 */
@DatabaseTable(tableName = "VODChannelsContent")
public class VODChannelsContent implements Serializable {
	private static final long serialVersionUID = 749636524336775402L;
	@DatabaseField(id = true)
	public String ID;
	@DatabaseField
	public String VODCPID;
	@DatabaseField
	public String CreateTime;
	@DatabaseField
	public String ProgramDate;
	@DatabaseField
	public String ProgramContentUrl;
	@DatabaseField
	public String ProgramContentName;
	@DatabaseField
	public String ProgramContentLogo;
	@DatabaseField
	public String Status;
	@DatabaseField
	public String ReMark;
	/**
	 * A count held as text, so it needs parsing before any arithmetic.
	 */
	@DatabaseField
	public String ReadNo;
}
