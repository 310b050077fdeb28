/*
 * Describes one program as an ORMLite row, with ID as the primary key and public String columns,
 * plus an in-memory list of VODChannelsContent items.
 */
package com.evnedor.dtvoc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 视频节目
 */
@DatabaseTable(tableName = "VODChannelsProgram")
public class VODChannelsProgram implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 2619988595018731361L;
	@DatabaseField(id = true)
	public String ID;
	@DatabaseField
	public String VODType;
	@DatabaseField
	public String CreateTime;
	@DatabaseField
	public String ProgramName;
	@DatabaseField
	public String ProgramLogo;
	@DatabaseField
	public String IsRec;
	@DatabaseField
	public String VODChID;
	@DatabaseField
	public String Status;
	@DatabaseField
	public String ReMark;

	/**
	 * This field is unannotated, so ORMLite neither stores nor loads it. It is filled only in
	 * memory and is serialized along with the program.
	 */
	public List<VODChannelsContent> VODChannelsContent;
}
