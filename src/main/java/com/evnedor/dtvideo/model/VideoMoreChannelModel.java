/*
 * Stores a channel the user removed, in its own ORMLite table. The table has the same five string
 * columns as the kept channels, with ID as the primary key. The two classes share no code, so a
 * column added to one is not added to the other.
 */
package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The video channels the user took off the tabs, offered again by the channel editor.
 */
@DatabaseTable(tableName = "VideoMoreChannelModel")
public class VideoMoreChannelModel {
	/**
	 * ID is supplied by the caller as the key, so the same channel can sit in this table only
	 * once.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String ImageUrl;
	@DatabaseField
	private String AdID;
	@DatabaseField
	private String NewCount;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getAdID() {
		return AdID;
	}

	public void setAdID(String adID) {
		AdID = adID;
	}

	public String getNewCount() {
		return NewCount;
	}

	public void setNewCount(String newCount) {
		NewCount = newCount;
	}
}
