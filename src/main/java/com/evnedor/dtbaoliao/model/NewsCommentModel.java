package com.evnedor.dtbaoliao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a tip-off, as the portal's comment list gives it (field names are its keys),
 * with the replies made to it. LimitTime is the wait, in seconds, before the next comment.
 * Serializable, so the thread screen can take it in its intent.
 */
public class NewsCommentModel implements Serializable {

	private String ID;
	private String CommentContent;
	private String CommentTime;
	private String UserNickName;
	private String UserName;
	private String UserIcon;
	private String GetGoodPoint;
	private String LimitTime;
	private List<NewsCommentModel> SubCommentList;

	public String getID() {
		return ID;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public void setGetGoodPoint(String getGoodPoint) {
		GetGoodPoint = getGoodPoint;
	}

	public String getLimitTime() {
		return LimitTime;
	}

	public List<NewsCommentModel> getSubCommentList() {
		return SubCommentList;
	}
}
