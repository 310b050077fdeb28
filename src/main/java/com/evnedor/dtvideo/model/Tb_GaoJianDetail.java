/*
 * ORMLite entity for one recording linked to a manuscript by gaojianId, with its submit state,
 * record id and server path. path is set only through the constructors.
 */
package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 稿件详细数据类
 * 
 */
@DatabaseTable(tableName = "Tb_GaoJianDetail")
public class Tb_GaoJianDetail implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;// id
	@DatabaseField
	private int gaojianId;// 稿件id
	/**
	 * The default of -1 is neither documented state, so a detail built without isSubmit has no
	 * submit state set.
	 */
	@DatabaseField
	private int isSubmit = -1;// 是否提交，0为成功提交，1为未提交
	@DatabaseField
	private String recordId = "";// recordid：录音id
	@DatabaseField
	private String path = "";// 录音再服务器上的所存放的路径

	public Tb_GaoJianDetail() {

	}

	/**
	 * isSubmit keeps -1 and recordId keeps "".
	 */
	public Tb_GaoJianDetail(int gaojianId, String path) {
		super();
		this.gaojianId = gaojianId;
		this.path = path;
	}
	public Tb_GaoJianDetail(int gaojianId, int isSubmit, String recordId,
			String path) {
		super();
		this.gaojianId = gaojianId;
		this.isSubmit = isSubmit;
		this.recordId = recordId;
		this.path = path;
	}
	public Tb_GaoJianDetail(int isSubmit, String recordId, String path) {
		super();
		this.isSubmit = isSubmit;
		this.recordId = recordId;
		this.path = path;
	}
	public Tb_GaoJianDetail(String path) {
		super();
		this.path = path;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGaojianId() {
		return gaojianId;
	}

	public void setGaojianId(int gaojianId) {
		this.gaojianId = gaojianId;
	}

	/**
	 * Returns the int state, not a boolean, despite the "is" prefix.
	 */
	public int isSubmit() {
		return isSubmit;
	}

	public void setSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

}
