package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One video as the portal's MediaAPI lists it. ID2 is its GUID (share links, favourites,
 * comments, delete); IsBest/UserTop ("True"/"False") place it in the old home's list or banner;
 * IsApproved ("True"/"False") and IsConverted ("0", "2", "3", "4") are the review and transcoding
 * states of an upload.
 */
@DatabaseTable(tableName = "MediaList")
public class MediaList {
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ID2;
	@DatabaseField
	private String ChannelID;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String MediaUrl;
	@DatabaseField
	private String ImageUrl;
	@DatabaseField
	private String Detail;
	@DatabaseField
	private String CommentNum;
	@DatabaseField
	private String UploadDate;
	@DatabaseField
	private String IsBest;
	@DatabaseField
	private String UserTop;
	@DatabaseField
	private String IsApproved;
	@DatabaseField
	private String IsConverted;

	public String getID() {
		return ID;
	}

	public String getID2() {
		return ID2;
	}

	public String getName() {
		return Name;
	}

	public String getMediaUrl() {
		return MediaUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getDetail() {
		return Detail;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public String getUploadDate() {
		return UploadDate;
	}

	public String getIsBest() {
		return IsBest;
	}

	public String getUserTop() {
		return UserTop;
	}

	public String getIsApproved() {
		return IsApproved;
	}

	public String getIsConverted() {
		return IsConverted;
	}
}
