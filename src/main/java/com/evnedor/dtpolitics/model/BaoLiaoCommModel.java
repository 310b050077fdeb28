package com.evnedor.dtpolitics.model;

import java.util.List;

/**
 * One comment on a question (reply keys, values decoded from Base64); a top-level comment carries
 * its replies in Replys. show: the thread was unfolded on screen.
 */
public class BaoLiaoCommModel {
	private String ID;
	private String CommentContent;
	private String CommentTime;
	private String UserNickName;
	private String UserName;
	private String UserIcon;
	private String GetGoodPoint;
	private List<BaoLiaoCommModel> Replys;
	private transient boolean show;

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

	public List<BaoLiaoCommModel> getReplys() {
		return Replys;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
