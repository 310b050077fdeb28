/*
 * ORMLite entity for one saved search text, keyed by a generated id.
 */
package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 * 搜索数据结构
 * */
@DatabaseTable(tableName = "VideoSearchHostoryModel")
public class VideoSearchHostoryModel {
	@DatabaseField(generatedId = true)
	private int S_id;
	@DatabaseField
	private String S_text;
	
	public int getS_id() {
		return S_id;
	}
	public void setS_id(int s_id) {
		S_id = s_id;
	}
	public String getS_text() {
		return S_text;
	}
	public void setS_text(String s_text) {
		S_text = s_text;
	}
}
