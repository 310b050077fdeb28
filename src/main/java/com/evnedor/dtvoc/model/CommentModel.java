package com.evnedor.dtvoc.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an on-demand programme with its replies (CommentSub). Serializable: it is handed
 * to DianBoMoreReplayActivity as the extra "comment".
 */
public class CommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String CommentContent;
	private String CommentTime;
	private String GetGoodPoint;
	private String UserLOGO;
	private String UserName;
	private String UserNickName;
	private List<ReplayModel> CommentSub;

	public String getID() {
		return ID;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public void setGetGoodPoint(String getGoodPoint) {
		GetGoodPoint = getGoodPoint;
	}

	public String getUserLOGO() {
		return UserLOGO;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	/**
	 * The replies, as the comment list reads them; getCommentSub is the same list.
	 */
	public List<ReplayModel> getReplayModels() {
		return CommentSub;
	}

	public List<ReplayModel> getCommentSub() {
		return CommentSub;
	}
}
