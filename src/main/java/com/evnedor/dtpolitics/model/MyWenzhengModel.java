/*
 * Holds one question row that doubles as an ORMLite table row and a sort key. The service fills
 * the fields from the reply, stamps UserGUID through the only setter, and writes the row with
 * createOrUpdate. compareTo lets a list of rows be sorted by CreateTime alone.
 */
package com.evnedor.dtpolitics.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One question as the portal lists it (field names are the reply's keys, values decoded from
 * Base64). Cached by WenZhengHttpService for the asker's progress list (column UserGUID); sorted
 * newest first.
 */
@DatabaseTable(tableName = "MyWenzhengModel")
public class MyWenzhengModel implements Comparable<MyWenzhengModel> {
	/**
	 * As the id column, ID is what createOrUpdate matches on, so a question fetched again replaces
	 * its stored row instead of adding a second one.
	 */
	@DatabaseField(id = true)
	private String ID;
	/**
	 * The service stamps this from the request's UserGUID extra before storing, so the cached rows
	 * record which asker's list they came from.
	 */
	@DatabaseField
	private String UserGUID;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String PoliticsTitle;
	@DatabaseField
	private String PoliticsContent;
	@DatabaseField
	private String IsPublic;
	@DatabaseField
	private String PicCount;
	@DatabaseField
	private String VideoCount;
	@DatabaseField
	private String CommentCount;
	@DatabaseField
	private String PicSmallUrl;
	@DatabaseField
	private String PicUrl;
	@DatabaseField
	private String VideoUrl;
	@DatabaseField
	private String VideoImageUrl;
	@DatabaseField
	private String IsNoName;
	@DatabaseField
	private String UserRealName;
	@DatabaseField
	private String IsReply;
	@DatabaseField
	private String CommentPosition;
	@DatabaseField
	private String Reply;
	@DatabaseField
	private String ReplyDepartment;
	@DatabaseField
	private String ReplyTime;
	@DatabaseField
	private String PoliticsTypeCombine;
	@DatabaseField
	private String PoliticsAreaName;
	@DatabaseField
	private String IsCommentNoName;
	@DatabaseField
	private String Progress;

	public String getID() {
		return ID;
	}

	/**
	 * This is the class's only setter; the service calls it right before createOrUpdate.
	 */
	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getPoliticsTitle() {
		return PoliticsTitle;
	}

	public String getPoliticsContent() {
		return PoliticsContent;
	}

	public String getIsPublic() {
		return IsPublic;
	}

	public String getPicCount() {
		return PicCount;
	}

	public String getVideoCount() {
		return VideoCount;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public String getPicSmallUrl() {
		return PicSmallUrl;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public String getVideoImageUrl() {
		return VideoImageUrl;
	}

	public String getIsNoName() {
		return IsNoName;
	}

	public String getUserRealName() {
		return UserRealName;
	}

	public String getIsReply() {
		return IsReply;
	}

	public String getCommentPosition() {
		return CommentPosition;
	}

	public String getReply() {
		return Reply;
	}

	public String getReplyDepartment() {
		return ReplyDepartment;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public String getPoliticsTypeCombine() {
		return PoliticsTypeCombine;
	}

	public String getPoliticsAreaName() {
		return PoliticsAreaName;
	}

	public String getIsCommentNoName() {
		return IsCommentNoName;
	}

	public String getProgress() {
		return Progress;
	}

	/** Newest first: "yyyy-MM-dd HH:mm:ss" times compare as text. */
	@Override
	public int compareTo(MyWenzhengModel other) {
		// The result is other's time compared with this one's, which is the reverse of the natural
		// order. A later time therefore sorts first. String.valueOf turns a null CreateTime into
		// "null" rather than throwing; since "n" sorts after every digit, rows without a time end
		// up at the front.
		return String.valueOf(other.CreateTime).compareTo(String.valueOf(CreateTime));
	}
}
